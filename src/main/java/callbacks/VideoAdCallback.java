package callbacks;

/**
 * Told when the rewarded video that the offer wall started has finished.
 */
public interface VideoAdCallback {
    /**
     * Takes no arguments: that the video finished is the only thing passed on.
     */
    void notifyCallback();
}
