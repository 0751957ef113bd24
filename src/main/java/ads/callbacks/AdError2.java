/*
 * Errors reported when showing a full-screen ad, each carrying a readable message.
 */
package ads.callbacks;

public enum AdError2 {
    GENERIC_SHOW_ERROR("Generic Error"),
    EXPIRED_AD_ERROR("Expired Ad Error");

    private final String message;

    AdError2(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
