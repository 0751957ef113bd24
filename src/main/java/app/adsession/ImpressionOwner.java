package app.adsession;

/**
 * Who reports the impressions (or video events) of an ad-measurement session: the app itself
 * (NATIVE) or nobody (NONE).
 */
public enum ImpressionOwner {
    NATIVE("native"),
    NONE("none");

    private final String value;

    ImpressionOwner(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // toString gives the lowercase wire value, e.g. NATIVE prints "native".
        return value;
    }
}
