/*
 * Maps an index to one of four holder instances, so every call with the same index returns the
 * same shared object.
 */
package singletons;

import java.util.concurrent.Callable;

public final class SingletonSupplier implements Callable {
    public final int index;

    public SingletonSupplier(int n) {
        this.index = n;
    }

    @Override
    public final Object call() {
        // Index 0 falls through to FirstInstanceHolder, 1 gives Second and 2 gives Third; any
        // other index, such as 3 or -1, gives Fourth.
        switch (this.index) {
            default: {
                return FourthInstanceHolder.instance;
            }
            case 2: {
                return ThirdInstanceHolder.instance;
            }
            case 1: {
                return SecondInstanceHolder.instance;
            }
            case 0: 
        }
        return FirstInstanceHolder.instance;
    }
}
