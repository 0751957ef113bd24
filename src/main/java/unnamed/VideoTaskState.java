package unnamed;

/**
 * The state of one video fetch: the request it answers (a rewarded.VideoRequest) and the ad slot
 * the response is played in.
 */
public final class VideoTaskState {
    /**
     * Typed as Object; users cast it back to the request type.
     */
    public Object request;
    public Object adSlot;
}
