package app.adcache;

/**
 * An error code plus a message. The shared constants use 100 to 102 and 5000 for a timeout. code
 * is what frequency tracking records.
 */
public final class AdAssetError {
    public final int code;
    public final String message;

    public static final AdAssetError REDUNDANT = new AdAssetError(100, "redundant");
    public static final AdAssetError NO_MORE_TRY = new AdAssetError(101, "no_more_try");
    public static final AdAssetError UNKNOWN_AD = new AdAssetError(102, "unknown_ad");
    public static final AdAssetError AD_TIMEOUT = new AdAssetError(5000, "Ad timeout");
    /** The ad came back after its loader had already moved on. */
    public static final AdAssetError DELAYED = new AdAssetError(103, "delayed");
    /** The ad was dropped from its cache before it was shown. */
    public static final AdAssetError EVICTED = new AdAssetError(104, "evicted");

    /** The ad has the same title as another loaded ad of the placement. */
    public static final AdAssetError DUPLICATE = new AdAssetError(105, "duplicate");

    public AdAssetError(int i, String str) {
        this.code = i;
        this.message = str;
    }

    @Override
    public final String toString() {
        return "code: " + this.code + ", message: " + this.message;
    }
}
