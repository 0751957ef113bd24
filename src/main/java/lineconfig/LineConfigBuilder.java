package lineconfig;

/**
 * The LINE sign-in settings the app gives the LINE SDK: its LINE channel id.
 */
public final class LineConfigBuilder {
    public final String channelId;

    public LineConfigBuilder(String channelId) {
        // Kept as given, without checks.
        this.channelId = channelId;
    }
}
