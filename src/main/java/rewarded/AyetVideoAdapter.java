package rewarded;

/**
 * One ayeT rewarded video slot: the context it plays in, its placement, the custom parameter passed
 * through to the SDK and the app's playback listener.
 */
public final class AyetVideoAdapter {
    /**
     * All fields start null and are set by callers; nothing here checks them.
     */
    public Object context;
    public Object placement;
    public String customParam;
    public Object listener;
}
