package dataload;

/**
 * Builds a data loader.
 */
public interface LoaderFactory {
    /**
     * Called on every registry lookup. A null result means the factory is skipped.
     */
    DataLoader build(LoaderRegistry registry);
}
