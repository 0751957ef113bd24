/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package app.header;

public abstract class HeaderBase {
}
