/*
 * Holds the single AdImpListener that SingletonSupplier returns for index 1.
 */
package singletons;

import common.AdImpListener;

public abstract class SecondInstanceHolder {
    public static final AdImpListener instance = new AdImpListener();
}
