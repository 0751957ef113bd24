package listener;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.xb.topnews.ad.ssp.interstitial.SspInterstitialImagShowActivity;

/**
 * Watches the load of the interstitial's image: once it shows, the ad counts as shown, the
 * progress goes and the close icon appears; if it fails, the ad closes.
 */
public final class ForceCoverClickListener extends BaseControllerListener<Object> {
    public final SspInterstitialImagShowActivity activity;

    public ForceCoverClickListener(SspInterstitialImagShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The ad counts as shown only once its image is set, not when the load starts.
        activity.isShow = true;
        activity.loadProgress.setVisibility(View.GONE);
        // The close icon appears only after the image shows.
        activity.closeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // A failed image closes the screen instead of leaving an empty interstitial.
        activity.finish();
    }
}
