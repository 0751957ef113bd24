/*
 * Adapts the Mintegral (MBridge) SDK to three of the app's ad-creation interfaces: interstitial
 * video through loadAd, native ads through buildRequest and rewarded video through createLoader.
 * Each of these methods first checks sdkInitialized. While it is false, the method initializes the
 * shared MBridge SDK with the app_id and app_key strings from the bundle map, passing this adapter
 * to a callback object. Each method then creates the matching MBridge handler for the placement
 * pair, attaches a listener that holds the returned wrapper, and returns that wrapper. initialize
 * only signals the callback.
 */
package ads.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.Map;
import java.util.UUID;

import ad.alliance.AdLoaderFactory;
import ad.alliance.AdRequestFactory;
import ad.alliance.AllianceAdLoader;

import ad.plugin.MediationAd;

import ads.loader.AdProvider;

import app.ads.MultiTypeCallback;
import app.callback.MultiCallback;
import app.dispatch4.CallbackDispatcher;
import app.nativead.MBNativeAd;
import app.ui.MultiTargetHandler;

import dalvedor.DalveDorAdapter;

import adasset.AdAsset;

import ui.ToastUtils;

import rewardedvideo.MintegralRewardedAd;

import util.NetworkUtil;

import version.info.CommentFetchCallback;

public final class MintegralNetworkAdapter extends NetworkUtil implements AdRequestFactory, AllianceAdLoader, AdLoaderFactory {
    public static final int DEFAULT_FLAG = 0;
    /**
     * This flag is checked before each SDK init. While it is false, every creation call
     * initializes the SDK again.
     */
    public boolean sdkInitialized;

    @Override
    public final String getPlatformName() {
        return "mintegral";
    }

    @Override
    public final void initialize(NewsApplication app, CommentFetchCallback callback, MultiCallback listener) {
        callback.onReady();
    }

    @Override
    public final AdProvider loadAd(Activity context, AllianceItem item, Map bundle) {
        if (!this.sdkInitialized) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            // The bundle must hold app_id and app_key as String values. A non-String value makes
            // the cast throw ClassCastException.
            sdk.init(sdk.getMBConfigurationMap((String) bundle.get("app_id"), (String) bundle.get("app_key")), context, new MultiTargetHandler(this, 23));
        }
        // The item supplies two identifiers. getPlacement becomes the wrapper's zone id and the
        // handler's third argument; getPlacementReal becomes the handler's second argument.
        String zoneId = item.getPlacement();
        String placementId = item.getPlacementReal();
        int cacheValidTime = item.getCacheValidTime();
        DalveDorAdapter adLoader = new DalveDorAdapter(zoneId, cacheValidTime);
        TextUtils.isEmpty(placementId);
        adLoader.interstitialHandler = new MBInterstitialVideoHandler(context, placementId, zoneId);
        MBInterstitialVideoHandler mBDalveDorHandler = adLoader.interstitialHandler;
        // The listener keeps a reference to adLoader with selector 6, so interstitial video events
        // are routed to the wrapper returned below.
        ToastUtils videoListener = new ToastUtils(adLoader, 6);
        mBDalveDorHandler.setDalveDorListener(videoListener);
        return adLoader;
    }

    @Override
    public final AdAsset buildRequest(Context context, String zoneId, String placement, Map bundle) {
        if (!this.sdkInitialized) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            sdk.init(sdk.getMBConfigurationMap((String) bundle.get("app_id"), (String) bundle.get("app_key")), context, new CallbackDispatcher(this, 23));
        }
        MBNativeAd mBNativeAd = new MBNativeAd();
        // A new native ad starts with no impression recorded.
        mBNativeAd.impressionLogged = false;
        mBNativeAd.placementId = zoneId;
        // The id is the prefix temp_ followed by a random 36-character UUID string. Two requests
        // for the same zone therefore get distinct ids.
        mBNativeAd.adId = "temp_" + UUID.randomUUID().toString();
        TextUtils.isEmpty(placement);
        // The properties come from MBNativeHandler, keyed by placement and zoneId. ad_num 1 asks
        // for a single ad, and videoSupport allows video creatives.
        Map<String, Object> nativeProperties = MBNativeHandler.getNativeProperties(placement, zoneId);
        nativeProperties.put("ad_num", 1);
        nativeProperties.put("videoSupport", Boolean.TRUE);
        // The handler is constructed from the property map, so it is created only after both
        // entries have been added.
        mBNativeAd.handler = new MBNativeHandler(nativeProperties, context);
        return mBNativeAd;
    }

    @Override
    public final MediationAd createLoader(Context context, String zoneId, String placement, int cacheValidTime, Map bundle) {
        if (!this.sdkInitialized) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            sdk.init(sdk.getMBConfigurationMap((String) bundle.get("app_id"), (String) bundle.get("app_key")), context, new MultiTypeCallback(this, 23));
        }
        MintegralRewardedAd mediationAd = new MintegralRewardedAd(zoneId, cacheValidTime);
        TextUtils.isEmpty(placement);
        // The argument order matches the interstitial handler: the placement string comes first
        // and the zone id second.
        mediationAd.rewardHandler = new MBRewardVideoHandler(context, placement, zoneId);
        MBRewardVideoHandler mBRewardVideoHandler = mediationAd.rewardHandler;
        // The listener holds the rewarded wrapper with selector 13, so rewarded-video events are
        // routed to it.
        CommentFetchCallback videoListener = new CommentFetchCallback(mediationAd, 13);
        mBRewardVideoHandler.setRewardVideoListener(videoListener);
        return mediationAd;
    }
}
