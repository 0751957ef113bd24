package app.components;

/**
 * The container a component provider reads its dependencies from.
 */
public interface ComponentLookup {

    <T> T get(Class<T> type);
}
