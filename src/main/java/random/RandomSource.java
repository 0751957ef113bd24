package random;

import java.security.SecureRandom;
import java.util.Random;

/**
 * The source of random numbers (a secure one, as the values go into login nonces and verifiers).
 */
public final class RandomSource {
    /**
     * Must stay declared before impl, which reads DEFAULT.random; impl shares this generator
     * rather than making a second one.
     */
    public static final RandomSource DEFAULT = new RandomSource(new SecureRandom());

    /** The generator of the default source. */
    public static final Random impl = DEFAULT.random;

    public final Random random;

    public RandomSource(Random random) {
        this.random = random;
    }

    /**
     * bound must be positive, or Random throws IllegalArgumentException. For example, 6 gives 0 to
     * 5.
     */
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
