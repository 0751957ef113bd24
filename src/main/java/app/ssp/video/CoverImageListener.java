/*
 * Reacts to the ad cover image finishing its load. It fires every impression tracker URL of the
 * ad, hides the video texture view, and sizes the cover to the full screen width while keeping the
 * image's aspect ratio. The other image callbacks do nothing.
 */
package app.ssp.video;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.FrameLayout;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

import imageload.CoverImgListener;
import com.facebook.imagepipeline.image.ImageInfo;
import app.rx.subscribe.AdRegistry;

public final class CoverImageListener implements CoverImgListener {
    public final SspVideoShowActivity activity;

    public CoverImageListener(SspVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageIntermediateFailed(String id, Throwable throwable) {

    }

    @Override
    public void onImageLoadStarted(String id) {

    }

    @Override
    public void onImageIntermediateSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onImageFinalSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // 封面图加載成功上报
        AdvertData.AdImpTracker[] impTrackerss = activity.mSspAdvert.getImptrackers();
        // A null tracker list sends nothing, and a tracker group whose URL array is null is
        // skipped.
        if (impTrackerss != null) {
            for (AdvertData.AdImpTracker impTrackers : impTrackerss) {
                String[] trackers = impTrackers.getUrls();
                if (trackers != null) {
                    AdRegistry.getInstance().trackUrls(trackers);
                }
            }
        }

        if (activity.mTextureView != null) {
            activity.mTextureView.setVisibility(View.GONE);
        }
        // Zero sizes are skipped, so the ratio never divides by zero.
        if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) activity.coverImg.getLayoutParams();
            lps.width = activity.getResources().getDisplayMetrics().widthPixels;
            // For example, a 1000x500 image on a 1080 px wide screen gives a rate of 0.5 and a
            // height of 540. A result taller than the screen is capped at the screen height.
            float rate = (float) imageInfo.getHeight() / (float) imageInfo.getWidth();
            int targetHeight = (int) ((float) lps.width * rate);
            lps.height = targetHeight > activity.getResources().getDisplayMetrics().heightPixels ?
                    activity.getResources().getDisplayMetrics().heightPixels : targetHeight;
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onImageReleased(String id) {

    }
}
