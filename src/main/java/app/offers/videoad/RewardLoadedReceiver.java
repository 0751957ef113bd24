package app.offers.videoad;

/**
 * The playback state a video web view shares with its page bridge: the progress reported so far
 * (-1 before any) and the stage the video is in.
 */
public final class RewardLoadedReceiver {
    /**
     * A plain unlocked field: the web view writes it and the bridge reads it.
     */
    public double progress;
    public int stage;
}
