package app.cache;

/**
 * The integration partner an ad-measurement session is opened for: its name and version.
 */
public final class Partner {

    public final String name;
    public final String version;

    /**
     * Neither value is checked, so either field may hold null.
     */
    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
