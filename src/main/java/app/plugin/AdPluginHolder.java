package app.plugin;

/** The one holder of the ad plugins; the rewarded-video manager makes sure it exists before use. */
public final class AdPluginHolder {
    private static AdPluginHolder instance;

    private AdPluginHolder() {
    }

    /**
     * Synchronized so two threads cannot each create a holder.
     */
    public static synchronized AdPluginHolder getInstance() {
        if (instance == null) {
            instance = new AdPluginHolder();
        }
        return instance;
    }
}
