/*
 * Holds FLAGS, set to 0 in a static block, so reading it from the proxy or stub initializes this
 * class.
 */
package inappreview;

public abstract class ReviewFlags {
    public static final int FLAGS;

    static {
        FLAGS = 0;
        ReviewFlags.class.getClassLoader();
    }
}
