/*
 * Holds the settings for one video ad and starts VideoActivity with them. launch() sets
 * VideoActivity.ރ and stores the callback in the shared AyetSdk.mVideoCallback. It notifies the
 * owner's listener through b(), then passes the cache id, provider, type, skip flag, click cache
 * id and orientation as intent extras.
 */
package app.offers.videoad;

import android.content.Context;
import android.content.Intent;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.VideoActivity;

import callbacks.OfferwallListener;
import callbacks.VideoAdCallback;
import unnamed.AdType;
import unnamed.VideoCallbackAdapter;

public final class VideoActivityLauncher {
    public boolean skippable;
    public String clickCacheId;
    public int orientation;
    public final Context context;
    public final String cacheId;
    public final String provider;
    public String videoType;
    public final VideoAdCallback callback;

    /**
     * The defaults assigned first are all overwritten by the arguments. videoType must be non-null
     * because its name() is read, so AdType.VIDEO_AD is stored as "VIDEO_AD".
     */
    public VideoActivityLauncher(Context context, String cacheId, String provider, AdType videoType, boolean skippable, String clickCacheId, int orientation, VideoAdCallback callback) {
        this.skippable = false;
        this.clickCacheId = "";
        this.orientation = 0;
        this.videoType = AdType.VIDEO_AD.name();
        this.context = context;
        this.cacheId = cacheId;
        this.provider = provider;
        this.callback = callback;
        this.videoType = videoType.name();
        this.skippable = skippable;
        this.clickCacheId = clickCacheId;
        this.orientation = orientation;
    }

    public final void launch() {
        Intent intent = new Intent(this.context, VideoActivity.class);

        VideoActivity.ރ = true;

        AyetSdk.mVideoCallback = this.callback;

        if (this.callback != null) {
            // Any non-null callback must be a VideoCallbackAdapter, or this cast throws before the
            // activity starts.
            VideoCallbackAdapter videoLauncher = (VideoCallbackAdapter)this.callback;
            OfferwallListener rewardedVideoController = videoLauncher.owner.listener;
            if (rewardedVideoController != null) {
                rewardedVideoController.b();
            }
        }

        // A cache id of length 0 or 1 is sent as the empty string, so "7" becomes "".
        if (this.cacheId != null && this.cacheId.length() > 1) {
            intent.putExtra("video_cache_id", this.cacheId);
        } else {
            intent.putExtra("video_cache_id", "");
        }

        String providerName = "";
        if (this.provider != null) {
            providerName = this.provider;
        }

        intent.putExtra("video_provider", providerName);
        intent.putExtra("video_type", this.videoType);
        intent.putExtra("video_skippable", this.skippable);
        // Passed as given, so this extra may be null.
        intent.putExtra("video_click_cache_id", this.clickCacheId);
        intent.putExtra("video_orientation", this.orientation);

        this.context.startActivity(intent);
    }
}
