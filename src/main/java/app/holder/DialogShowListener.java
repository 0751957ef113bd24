package app.holder;

/**
 * The listener that Instances shares.
 */
public final class DialogShowListener {
}
