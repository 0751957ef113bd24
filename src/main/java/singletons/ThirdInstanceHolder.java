/*
 * Holds the single BaseHolder that SingletonSupplier returns for index 2.
 */
package singletons;

import common.BaseHolder;

public abstract class ThirdInstanceHolder {
    public static final BaseHolder instance = new BaseHolder();
}
