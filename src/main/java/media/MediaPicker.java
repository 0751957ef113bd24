package media;

/**
 * Picks the media file of a VAST ad for the player's size: {@link #targetArea} is the player's
 * width times height, which files are ranked against.
 */
public final class MediaPicker {
    public final int kind;
    /**
     * Example: a 640 by 360 player gives a target area of 230400.
     */
    public int targetArea;

    public MediaPicker(int kind) {
        this.kind = kind;
    }
}
