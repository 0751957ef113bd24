package security;

import java.security.SecureRandom;

/**
 * The shared source of secure random numbers (for tokens and nonces).
 */
public final class RandomProvider {
    private RandomProvider() {
    }

    /**
     * One shared SecureRandom. Its methods are thread-safe, so callers need no lock.
     */
    public static final SecureRandom secureRandom = new SecureRandom();
}
