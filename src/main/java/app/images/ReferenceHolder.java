package app.images;

/**
 * A value that holds a closeable reference of its own.
 */
public interface ReferenceHolder {
}
