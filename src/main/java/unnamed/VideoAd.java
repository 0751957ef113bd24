package unnamed;

import com.ayetstudios.publishersdk.messages.SdkUserData;

/**
 * The callbacks of the ayeT video requests.
 */
public final class VideoAd {
    private VideoAd() {
    }

    /** Told whether the user data request succeeded, with the data it returned (null on failure). */
    public interface VideoStatusCallback {
        /**
         * Read userData only when success is true.
         */
        void onResult(boolean success, SdkUserData userData);
    }
}
