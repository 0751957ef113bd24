/*
 * Base class whose constructors do nothing, and the int argument is ignored.
 */
package collections;

public class BaseHolder {
    public BaseHolder() {}

    public BaseHolder(int i) {}
}
