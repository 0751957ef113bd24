package crypto;

/**
 * Only one key format is defined.
 */
public enum KeyFormat {
    JWK
}
