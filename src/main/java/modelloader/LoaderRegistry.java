package modelloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered model-loader factories; a factory builds its loader from the registry so that it
 * can use the other loaders.
 */
public final class LoaderRegistry {
    private final List<LoaderFactory> factories = new ArrayList<>();

    public synchronized void append(LoaderFactory factory) {
        factories.add(factory);
    }

    /** The loaders of all factories that handle the model. */
    public synchronized List<ModelLoader> getLoaders(Object model) {
        // Empty when no factory's loader handles the model.
        List<ModelLoader> loaders = new ArrayList<>();
        for (LoaderFactory factory : factories) {
            // Each lookup builds every factory's loader anew; a factory may call back into
            // getLoaders, which the reentrant lock permits.
            ModelLoader loader = factory.build(this);
            if (loader != null && loader.handles(model)) {
                loaders.add(loader);
            }
        }
        return loaders;
    }
}
