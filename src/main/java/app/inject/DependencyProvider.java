package app.inject;

/** Supplies one dependency each time it is asked. */
public interface DependencyProvider {
    Object get();
}
