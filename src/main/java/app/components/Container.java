package app.components;

import java.util.Set;

/**
 * What a component factory is given to look up the components it depends on.
 */
public interface Container {

    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);

    /**
     * Returns a provider object for type rather than the component itself.
     */
    Object getProvider(Class<?> type);
}
