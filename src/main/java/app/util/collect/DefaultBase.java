/*
 * Empty base class with a no-argument constructor and an int constructor that ignores its
 * argument.
 */
package app.util.collect;

public class DefaultBase {
    public DefaultBase() {}

    public DefaultBase(int i) {}
}
