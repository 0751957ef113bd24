package ui;

/**
 * Told when a video player enters or leaves fullscreen.
 */
public interface FullscreenStateListener {

    /**
     * Called when the player goes fullscreen; onFullscreenExit is the matching call.
     */
    void onFullscreenEnter();

    void onFullscreenExit();
}
