package app.ads2;

/**
 * The identifier of an Android app installation.
 */
public final class AndroidIdentifier implements IdentifierInfo {
    /**
     * Kept as given; nothing checks it for null or format.
     */
    public final String identifier;

    public AndroidIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
