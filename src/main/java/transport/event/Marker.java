/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package transport.event;

public interface Marker {
}
