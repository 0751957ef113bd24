/*
 * Holds one static DialogShowListener, created when this class initializes.
 */
package app.holder;

public abstract class Instances {
    public static final DialogShowListener launcher = new DialogShowListener();
}
