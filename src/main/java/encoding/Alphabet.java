package encoding;

/**
 * The 62 characters of base-62 text: digits, then upper-case, then lower-case letters.
 */
public final class Alphabet {
    /**
     * The index is the digit value: '0' is 0, 'A' is 10, 'a' is 36.
     */
    public static final char[] CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    private Alphabet() {
    }
}
