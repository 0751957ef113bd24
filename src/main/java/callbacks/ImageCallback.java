package callbacks;

/**
 * The image pipeline's further disk caches, which a request may name instead of the small or the
 * default one.
 */
public interface ImageCallback {
}
