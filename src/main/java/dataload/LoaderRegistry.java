package dataload;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered data-loader factories.
 */
public final class LoaderRegistry {
    private final List<LoaderFactory> factories = new ArrayList<>();

    public synchronized void append(LoaderFactory factory) {
        factories.add(factory);
    }

    /** The first loader that handles the model, or null. */
    public synchronized DataLoader find(Object model) {
        // Factories are asked in the order they were appended, so the earlier ones take
        // precedence.
        for (LoaderFactory factory : factories) {
            DataLoader loader = factory.build(this);
            // A factory may build null; it is then passed over.
            if (loader != null && loader.handles(model)) {
                return loader;
            }
        }
        return null;
    }
}
