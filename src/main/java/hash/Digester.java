package hash;

/**
 * Turns text into a digest string.
 */
public interface Digester {
    String digest(String text);
}
