package modelloader;

/**
 * Loads the data of a model (e.g. a URL) for the image loader.
 */
public interface ModelLoader {
    /** Whether this loader can load the model. */
    boolean handles(Object model);
}
