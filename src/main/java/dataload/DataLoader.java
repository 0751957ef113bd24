package dataload;

/**
 * Loads the data of a model for the image loader.
 */
public interface DataLoader {
    /** Whether this loader can load the model. */
    boolean handles(Object model);

    /** The model this loader hands on (its data source), or null when it cannot load it. */
    Object load(Object model);
}
