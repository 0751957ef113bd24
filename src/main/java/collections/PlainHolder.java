/*
 * Standalone class with empty constructors, and the int argument is ignored.
 */
package collections;

public class PlainHolder {

    public PlainHolder() {}

    public PlainHolder(int i) {}
}
