/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package ad.api;

public interface Extras {
}
