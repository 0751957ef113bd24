package adholder;

import android.view.View;

import ad.listitem.MBridgeNativeAdHolder;

/** The Mintegral native ad in the recommend list layout. */
public final class MintegralRecommendHolder extends MBridgeNativeAdHolder {
    /**
     * Keeps the base holder's aspect ratio and image width.
     */
    public MintegralRecommendHolder(View view) {
        super(view);
    }
}
