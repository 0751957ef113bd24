package uf5b;

/**
 * A delegate added to a screen's lifecycle; the screens keep it and call nothing on it.
 */
public interface u37f_2 {
}
