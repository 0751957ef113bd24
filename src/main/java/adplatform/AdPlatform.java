package adplatform;

/**
 * The ad networks whose native ads the app shows in its lists; value is the platform's name.
 */
public enum AdPlatform {
    FACEBOOK("facebook"),
    MINTEGRAL("mintegral"),
    PANGLE("pangle");

    /**
     * The lowercase name, such as "facebook", whereas name() gives "FACEBOOK".
     */
    public final String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
