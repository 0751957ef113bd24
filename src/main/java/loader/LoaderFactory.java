package loader;

/** Builds a loader from the loaders a registry already has. */
public interface LoaderFactory {
    /**
     * The registry supplies the loaders that the new one can wrap.
     */
    Loader build(LoaderRegistry registry);
}
