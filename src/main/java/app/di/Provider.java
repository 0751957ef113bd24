package app.di;

/**
 * Supplies an instance on demand (each call may create one or hand back a shared one).
 */
public interface Provider {

    /**
     * Callers cannot assume each call returns a fresh instance.
     */
    Object get();
}
