/*
 * Plugs Facebook Audience Network ads into the app's alliance ad framework, with one object acting
 * as loader and as both factories. loadAd builds an interstitial adapter and createLoader builds a
 * rewarded-video adapter. Each is given a fresh SDK ad object and a listener constructed around
 * that same adapter, all linked through public fields before it is returned. buildRequest yields a
 * native-ad request keyed only by the advert id.
 */
package app.ads.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.Map;

import ad.alliance.AdLoaderFactory;
import ad.alliance.AdRequestFactory;
import ad.alliance.AllianceAdLoader;

import ad.plugin.MediationAd;

import app.adcache.AdRequest2;

import ads.loader.AdProvider;
import ads.nativead.TempIdNativeAd;

import facebookinterstitial.FacebookInterstitialAdapter;
import facebookinterstitial.FacebookInterstitialListener;

import rewardedads.RewardedAdListener;
import rewardedads.RewardedVideoAdapter;

import util.NetworkUtil;

import version.info.CommentFetchCallback;

import app.callback.MultiCallback;

public final class FacebookAdapter extends NetworkUtil implements AllianceAdLoader, AdRequestFactory, AdLoaderFactory {



    /**
     * Only registers with the comment fetch callback; the application and the multi-callback are
     * not used.
     */
    @Override public void initialize(NewsApplication application, CommentFetchCallback commentFetchCallback, MultiCallback multiCallback) {
        commentFetchCallback.registerComponent();
    }

    @Override public String getPlatformName() {
        return "facebook";
    }

    @Override public AdProvider loadAd(Activity activity, AllianceItem adItem, Map extras) {
        String placement = adItem.getPlacement();
        FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter(placement, adItem.getCacheValidTime());
        InterstitialAd interstitialAd = new InterstitialAd(activity, placement);
        // The SDK ad and the listener are set on the adapter after it is constructed, and the
        // listener is built from the adapter it is attached to.
        adapter.interstitialAd = interstitialAd;
        FacebookInterstitialListener listener = new FacebookInterstitialListener(adapter);
        adapter.listener2 = listener;
        return adapter;
    }

    @Override public AdRequest2 buildRequest(Context context, String advertId, String unitId, Map extra) {
        // unitId and extra are ignored; only the advert id reaches the request.
        return new TempIdNativeAd(context, advertId);
    }

    @Override public MediationAd createLoader(Context context, String advertId, String unitId, int requestId, Map extra) {
        // Wired the same way as in loadAd, with requestId passed to the adapter along with the
        // advert id.
        RewardedVideoAdapter mediationAd = new RewardedVideoAdapter(advertId, requestId);
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, advertId);
        mediationAd.rewardedVideoAd = rewardedVideoAd;
        RewardedAdListener adListener = new RewardedAdListener(mediationAd);
        mediationAd.adListener = adListener;
        return mediationAd;
    }
}
