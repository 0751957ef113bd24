package settings;

import interstitial.BadgeCounter;
import listener.SendCodeClickListener;

/**
 * The crash-reporting settings the server sends: when they expire (ms since the epoch), the app
 * part, the session limits and the features switched on.
 */
public final class Settings implements SendCodeClickListener {
    /**
     * A point in time in ms since the epoch, not a duration; once it has passed, these settings
     * have expired.
     */
    public final long expiresAt;
    public final AppSettings app;
    public final BadgeCounter session;
    public final Features features;

    public Settings(long expiresAt, AppSettings app, BadgeCounter session, Features features) {
        this.expiresAt = expiresAt;
        this.app = app;
        this.session = session;
        this.features = features;
    }
}
