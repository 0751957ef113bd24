/*
 * Defines a zero constant, and its static block fetches this class's loader and discards it.
 */
package common.base;

public abstract class ClassLoaderAnchor {
    public static final int NONE;

    static {
        NONE = 0;
        ClassLoaderAnchor.class.getClassLoader();
    }
}
