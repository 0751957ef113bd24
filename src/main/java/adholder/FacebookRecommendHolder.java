package adholder;

import android.view.View;

import ad.listitem.FacebookNativeAdHolder;

/** The Facebook native ad in the recommend list layout. */
public final class FacebookRecommendHolder extends FacebookNativeAdHolder {
    /**
     * Keeps the base holder's aspect ratio and image width.
     */
    public FacebookRecommendHolder(View view) {
        super(view);
    }
}
