/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package app.footer;

public abstract class FooterBase {
}
