package aderror;

/**
 * Hears of an ad error event (as the ad SDK reports it).
 */
public interface AdErrorListener {
    /**
     * The event is the SDK's own object, passed on untyped.
     */
    void onAdError(Object event);
}
