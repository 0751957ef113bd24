package rewarded;

/**
 * One request for an ayeT rewarded video: who asked (context, listener, the SDK callback adapter and the
 * slot's adapter), for which user and placement.
 */
public final class VideoRequest {
    /**
     * A plain holder: every field starts null and is filled by the caller.
     */
    public Object context;
    public Object listener;
    public Object callbackAdapter;
    public Object adapter;
    public String userId;
    public String placementId;
}
