/*
 * Empty marker interface: implementors inherit no methods and have nothing to provide.
 */
package app.api;

public interface CacheMarker {
}
