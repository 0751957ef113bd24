/*
 * Adapts the AppLovin SDK to the app's ad-loading interfaces. It reports the platform key
 * "applovin" and signals initialization as ready at once. loadAd wraps an AppLovin interstitial in
 * a holder and wires click, display and video-playback listeners to it. createLoader wraps an
 * incentivized interstitial in a rewarded-ad object. Both creation methods call
 * AppLovinSdk.initializeSdk on the given context before building the SDK ad object.
 */
package ads.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.Map;

import ad.alliance.AdLoaderFactory;
import ad.alliance.AllianceAdLoader;

import ad.plugin.MediationAd;

import ads.loader.AdProvider;

import app.ads.MultiTypeCallback;
import app.callback.MultiCallback;
import app.dispatch4.CallbackDispatcher;

import version.info.CommentFetchCallback;

import interstitial.AppLovinInterstitialHolder;
import interstitial.AppLovinRewardListener;
import rewardedads.AppLovinRewardedAd;
import app.misc.CacheKeyUtil;
import util.NetworkUtil;

public final class AppLovinNetworkAdapter extends NetworkUtil implements AllianceAdLoader, AdLoaderFactory {

    @Override
    public final String getPlatformName() {
        return "applovin";
    }

    @Override
    public final void initialize(NewsApplication app, CommentFetchCallback callback, MultiCallback listener) {
        // No SDK setup happens here; the callback is signalled immediately, and SDK initialization
        // takes place in loadAd and createLoader instead.
        callback.onReady();
    }

    @Override
    public final AdProvider loadAd(Activity activity, AllianceItem item, Map bundle) {
        AppLovinInterstitialHolder holder = new AppLovinInterstitialHolder(item.getPlacement(), item.getCacheValidTime());
        // The SDK is initialized before AppLovinSdk.getInstance is used two lines below, so the
        // interstitial is created against a set-up SDK instance.
        AppLovinSdk.initializeSdk(activity);
        holder.activity = activity;
        AppLovinInterstitialAd ad = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
        holder.interstitialAd = ad;
        // The click and display listeners both receive the holder and the same selector value 12,
        // so their callbacks are routed back to this holder. The playback listener is built from
        // the value 10 alone and holds no reference to the holder.
        ad.setAdClickListener(new CallbackDispatcher(holder, 12));
        holder.interstitialAd.setAdDisplayListener(new MultiTypeCallback(holder, 12));
        holder.interstitialAd.setAdVideoPlaybackListener(new CacheKeyUtil(10));
        return holder;
    }

    @Override
    public final MediationAd createLoader(Context context, String adType, String placementId, int cacheValidTime, Map bundle) {
        AppLovinRewardedAd mediationAd = new AppLovinRewardedAd(adType, cacheValidTime);
        // The listener receives the rewarded wrapper and selector 1, so its events reach this
        // wrapper. It is stored before the incentivized interstitial is created.
        mediationAd.listener = new AppLovinRewardListener(mediationAd, 1);
        AppLovinSdk.initializeSdk(context);
        mediationAd.context = context;
        mediationAd.incentivized = AppLovinIncentivizedInterstitial.create(context);
        return mediationAd;
    }
}
