package ads.callbacks;

/**
 * Why a load request failed, as AdLoadListener.onAdLoadFailed reports it: a code and a message.
 */
public final class AdLoadError {
    public final int code;
    public final String message;

    /**
     * Neither value is checked; a null message is returned as passed.
     */
    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
