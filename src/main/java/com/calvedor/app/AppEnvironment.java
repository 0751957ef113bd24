package com.calvedor.app;

/**
 * Facts about how the app was installed: the installer's package name (looked up once at start).
 */
public final class AppEnvironment {
    /**
     * Null until something assigns it, so readers must allow for null.
     */
    public static String installerPackage;

    private AppEnvironment() {
    }
}
