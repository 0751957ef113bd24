/*
 * Subclass of DefaultBase whose two constructors both call super(0), so the int given to the
 * second is discarded.
 */
package app.util.collect;

public class DefaultBaseChild extends DefaultBase {
    public DefaultBaseChild() {
        super(0);
    }

    public DefaultBaseChild(int i) {
        super(0);
    }
}
