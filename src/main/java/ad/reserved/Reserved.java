/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package ad.reserved;

public interface Reserved {
}
