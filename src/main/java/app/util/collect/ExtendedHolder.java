/*
 * Subclass of BaseHolder whose constructors both call super(0), so the int given to the second is
 * discarded.
 */
package app.util.collect;

import collections.BaseHolder;

public class ExtendedHolder extends BaseHolder {
    public ExtendedHolder() {
        super(0);
    }

    public ExtendedHolder(int i) {
        super(0);
    }
}
