package ui;

/**
 * Told when a video takes or gives up the reading reward float window.
 */
public interface OverlayCallback {

    /** The float window leaves this video. */
    void releaseOverlay();

    /** The float window is bound to this video. */
    void showOverlay();
}
