package app.components;

import java.util.Set;

/**
 * Finds the implementation (or all implementations) registered for a service interface.
 */
public interface ServiceLocator {

    Object getService(Class<?> serviceInterface);

    /**
     * Returns every registered implementation, where getService returns a single one.
     */
    Set<?> getServices(Class<?> serviceInterface);
}
