package modelloader;

/**
 * Builds a model loader.
 */
public interface LoaderFactory {
    /**
     * The registry skips a null result, so null means no loader.
     */
    ModelLoader build(LoaderRegistry registry);
}
