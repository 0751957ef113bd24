package vast;

/**
 * The loader context a VastLoader is built for.
 */
public interface LoaderThread {
}
