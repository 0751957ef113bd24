package app.engine;

/**
 * A loaded resource that the engine keeps track of while it is in use.
 */
public interface NewsActionListener {
}
