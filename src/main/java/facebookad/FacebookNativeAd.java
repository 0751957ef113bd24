package facebookad;

import android.content.Context;

import com.facebook.ads.NativeAd;

import ad.mediation.AdNetwork;
import app.adcache.AdRequest2;

/**
 * A Facebook native ad as the app's ad request: the native ad holders bind any loaded ad of this type
 * (TempIdNativeAd is the one the Facebook adapter makes).
 */
public abstract class FacebookNativeAd extends NativeAd implements AdRequest2 {
    public static final String AD_TYPE = "native";

    /**
     * Construction only sets up the ad; nothing is fetched until it is loaded.
     */
    protected FacebookNativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getSourceName() {
        // Every subclass reports the Facebook network, and getAdType always gives "native".
        return AdNetwork.FACEBOOK.value;
    }

    @Override
    public String getTitle() {
        return getAdHeadline();
    }

    @Override
    public String getDesc() {
        return getAdBodyText();
    }

    @Override
    public String getAdType() {
        return AD_TYPE;
    }
}
