package app.engine;

/**
 * Identifies a loaded resource in the engine's table of active resources.
 */
public interface ReferenceKey {
}
