package settings;

import android.content.Context;

/**
 * Video playback choices of the running app: whether the user has agreed to play videos over
 * mobile data. The choice lasts for the process, so each new launch asks again.
 */
public final class VideoPlaySettings {
    /**
     * volatile, so the double-checked lock publishes a fully built instance.
     */
    private static volatile VideoPlaySettings sInstance;

    private volatile boolean mAllowPlayWithMobileData;

    private VideoPlaySettings() {
    }

    /**
     * context is not read. The choice lives only in memory and is reset with the process.
     */
    public static VideoPlaySettings getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VideoPlaySettings.class) {
                if (sInstance == null) {
                    sInstance = new VideoPlaySettings();
                }
            }
        }
        return sInstance;
    }

    public boolean isAllowPlayWithMobileData() {
        return mAllowPlayWithMobileData;
    }

    public void setAllowPlayWithMobileData(boolean allow) {
        mAllowPlayWithMobileData = allow;
    }
}
