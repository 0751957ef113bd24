package app.ads2;

import com.calvedor.app.ArticlePageState;

/**
 * A crash report: the app and SDK it comes from, the session it belongs to and an optional native
 * payload.
 */
public final class ValueProvider {
    /**
     * Every field is set once here and never changes; nothing is checked for null.
     */
    public final String sdkVersion;
    public final String gmpAppId;
    public final int platform;
    public final String installationUuid;
    public final String buildVersion;
    public final String displayVersion;
    public final ArticlePageState session;
    /**
     * The native payload is optional, so this may be null.
     */
    public final AdMediaContainer ndkPayload;

    public ValueProvider(String sdkVersion, String gmpAppId, int platform, String installationUuid, String buildVersion,
                         String displayVersion, ArticlePageState session, AdMediaContainer ndkPayload) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
        this.session = session;
        this.ndkPayload = ndkPayload;
    }
}
