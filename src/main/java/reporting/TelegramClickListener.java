package reporting;

import android.content.Context;

import app.ads.AdHelper;
import app.imaging.TokenBuilder;

/**
 * What crash report events are built from: the app context, the installation id source, the app
 * data and the strategy that trims long stack traces.
 */
public final class TelegramClickListener {
    /**
     * Held as long as this object lives; an application context avoids holding an activity.
     */
    public final Context context;
    public final VastCallback idManager;
    public final TokenBuilder appData;
    public final AdHelper trimStrategy;

    /**
     * All four are stored as given, with no null checks.
     */
    public TelegramClickListener(Context context, VastCallback idManager, TokenBuilder appData, AdHelper trimStrategy) {
        this.context = context;
        this.idManager = idManager;
        this.appData = appData;
        this.trimStrategy = trimStrategy;
    }
}
