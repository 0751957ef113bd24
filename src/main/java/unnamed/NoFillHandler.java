package unnamed;

/**
 * Told when a video request comes back with no ad to play.
 */
public interface NoFillHandler {
    /**
     * Called when a video request ends without an ad; no data comes with it.
     */
    void onNoFill();
}
