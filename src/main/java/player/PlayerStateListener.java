package player;

/**
 * Told when the video player leaves its place in the page (onPlayerDetached, e.g. for full
 * screen) and when it comes back (onPlayerAttached).
 */
public interface PlayerStateListener {
    void onPlayerDetached();

    /**
     * Pairs with onPlayerDetached; undo there what was changed on detach.
     */
    void onPlayerAttached();
}
