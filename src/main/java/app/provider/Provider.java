package app.provider;

/** Gives a component once it is available. */
public interface Provider {
    Object get();
}
