package loader;

import java.io.IOException;

/** Loads the data for one model (a uri, a resource id ...), as a registry hands it out. */
public interface Loader {
    /** The data for the model; null when this loader does not handle it. */
    Object load(Object model) throws IOException;
}
