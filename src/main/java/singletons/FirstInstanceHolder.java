/*
 * Holds the single LoginPlatform that SingletonSupplier returns for index 0; it is created on
 * first access.
 */
package singletons;

public abstract class FirstInstanceHolder {
    public static final common.LoginPlatform instance = new common.LoginPlatform();
}
