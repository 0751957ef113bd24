package loader;

/** Hands out the loader registered for a model class and a data class. */
public interface LoaderRegistry {
    /**
     * modelClass is what gets loaded from; dataClass is what comes out.
     */
    Loader build(Class<?> modelClass, Class<?> dataClass);
}
