/*
 * An empty interface: it declares no methods for implementers to provide.
 */
package ui.layout;

public interface Marker{
}
