package app.ads;

/**
 * Process-wide holder of the app's ad SDK state; callers touch {@link #getInstance()} to make
 * sure it exists before reading the SDK cache.
 */
public final class AppAdSdkManager {

    /**
     * Volatile so the double-checked lock never hands out a half-built instance.
     */
    private static volatile AppAdSdkManager instance;

    private AppAdSdkManager() {
    }

    public static AppAdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AppAdSdkManager.class) {
                // Checked again under the lock so two racing threads create only one instance.
                if (instance == null) {
                    instance = new AppAdSdkManager();
                }
            }
        }
        return instance;
    }
}
