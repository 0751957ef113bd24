/*
 * Declares an empty interface with no methods, serving only as a type.
 */
package ad.api;

public interface Tag {
}
