/*
 * Exposes ad, reward, login, app-launch and image-share actions to page JavaScript. Each
 * @JsApiMethod handler reads its arguments from message.params and answers through
 * message.callback.track with a ClickEvent success or failure. Handlers that open another screen
 * follow the same order: they resolve the live Activity, store the callback in a field on host,
 * and then call startActivityForResult with host as the receiver, so the result arrives later on
 * the host rather than here. Handlers that find no Activity return without ever calling the
 * callback. All shared state lives on the TopNewsWebView host, and the bridge keeps only that
 * reference.
 */
package app.webview;


import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.IWebViewCallback;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.InterstitialAdObject;
import com.xb.topnews.inapp.HpjPopup;
import com.xb.topnews.service.WebViewService;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;
import com.xb.topnews.ui.adfly.AdflyPopupActivity;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.BaseSwipBackActivity;
import com.calvedor.views.LoginActivity;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.ReceiveRewardActivity;
import com.calvedor.views.ScreenResultHost;
import com.xb.topnews.views.rewardedvideo.RewardedVideoActivity;

import app.common.AdCacheManager;
import app.ads.AdHelper;
import ads.AdBroadcastHost;
import app.config.AppSettings;
import shareexec.ShareExecutor;
import http.HttpClient;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.JsApiMethod;
import jsbridge.JsCallMessage;
import app.js.JsParamUtils;
import app.media.Dispatcher;
import ad.mediation.InterstitialAdManager;
import ad.mediation.RewardedVideoManager;
import sdkad.SdkAdManager;
import sharebase.FacebookShareCallbackManager;
import app.ui.MultiTargetHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Bound to one web view: every handler reads and writes fields of that host, including the slot
 * for each pending JS callback.
 */
public final class JsAdBridge extends WebBridgeApi {
    /**
     * Supplies the activity reference, context, page config and the fields where callbacks wait
     * for activity results.
     */
    public final TopNewsWebView host;

    public JsAdBridge(TopNewsWebView host) {
        this.host = host;
    }

    @JsApiMethod(name = "isCachedInterstitial", permission = 0L)
    public void isCachedInterstitial(JsCallMessage message) {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        // Called before manager.advert is read, so the read sees whatever checkExpiry leaves.
        manager.checkExpiry();
        boolean cached = false;
        AdvertData ad = manager.advert;
        if (ad == null) {
            manager.prepare(false);
        } else {
            // sdk-type ads count as cached without looking at their asset.
            if ("sdk".equals(ad.getType())) {
                cached = true;
            } else {
                InterstitialAdObject obj = null;
                // An ad whose object is not an InterstitialAdObject leaves obj null and reports
                // false.
                if (manager.advert.getAdObject() != null
                        && manager.advert.getAdObject() instanceof InterstitialAdObject) {
                    obj = (InterstitialAdObject) manager.advert.getAdObject();
                }
                if (obj != null) {
                    AdAsset.Video video = obj.getVideo();
                    AdCacheManager instance = AdCacheManager.getInstance(NewsApplication.getInstance());
                    // Only when there is no usable video URL does the image path run, and then
                    // only the first image URL decides; the image is not looked up in the cache.
                    if (video == null || TextUtils.isEmpty(video.getUrl())) {
                        AdAsset.Images images = obj.getImages();
                        if (images != null && !TextUtils.isEmpty(images.getImages()[0].getUrl())) {
                            cached = true;
                        }
                    } else {
                        // A video counts only once AdCacheManager has a file for its URL; an
                        // uncached video reports false even if the ad also has images.
                        if (instance.getCachedFile(video.getUrl()) != null)
                            cached = true;
                    }
                }
            }
        }
        // Example: an sdk ad answers {"havecache":true}; a null advert answers {"havecache":false}
        // after prepare has been started.
        JsonObject result = new JsonObject();
        if (cached) {
            result.addProperty("havecache", true);
        } else {
            result.addProperty("havecache", false);
        }
        ClickEvent event = ClickEvent.success(result);
        message.callback.track(event);
    }

    @JsApiMethod(name = "isCachedRewardedVideo", permission = 0L)
    public void isCachedRewardedVideo(JsCallMessage message) {
        RewardedVideoManager videoManager = RewardedVideoManager.getInstance();
        boolean suc = videoManager.isReady();
        JsonObject result = new JsonObject();
        if (suc) {
            result.addProperty("havecache", true);
        } else {
            result.addProperty("havecache", false);
        }
        ClickEvent event = ClickEvent.success(result);
        message.callback.track(event);
    }

    @JsApiMethod(name = "loadInterstitial", permission = 0L)
    public void loadInterstitial(JsCallMessage message) {
        Activity activity = (Activity) host.mActivityReference.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new InterstitialJsTask(this, message, 0));
    }

    @Override
    public final void openLoginCode(JsCallMessage message) {
        JsonObject params = message.params;
        // A missing login_window counts as false.
        boolean loginWindow = params.has("login_window") && params.get("login_window").getAsBoolean();

        if (AppSettings.getCurrentUser() == null && loginWindow) {
            Activity activity = (Activity) host.mActivityReference.get();
            if (activity != null && activity instanceof ScreenResultHost) {
                host.mLoginCodeRequestData = message;
                Intent intent = LoginActivity.createIntent(host.getContext(), null,
                        LoginActivity.LoginSource.WEBVIEW.paramValue);
                ((ScreenResultHost) activity).startActivityForResult(intent, 105, host);
            }
        } else {
            super.openLoginCode(message);
        }
    }

    @JsApiMethod(name = "openOfferwallApp")
    public void openOfferwallApp(JsCallMessage message) {
        if ((host.mActivityReference != null ? (Activity) host.mActivityReference.get() : null) == null)
            return;

        JsonObject params = message.params;
        // xb_offer_id must be present: Gson's get returns null for a missing key, and getAsInt on
        // that throws.
        int xb_offer_id = params.get("xb_offer_id").getAsInt();

        String pkg_name = "";
        if (params.has("pkg_name")) {
            pkg_name = params.get("pkg_name").getAsString();
        }
        String dplink = "";
        if (params.has("dplink")) {
            dplink = params.get("dplink").getAsString();
        }

        Context ctx = host.getContext();

        boolean result = true;
        // Example: with both dplink and pkg_name set, only dplink is tried, and a failed start
        // gives false without falling back to the package.
        if (!TextUtils.isEmpty(dplink)) {
            //deeplink
            Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(dplink));
            // NEW_TASK lets the start work from host.getContext() even when that context is not an
            // Activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(intent2);
            } catch (Exception ex) {
                ex.printStackTrace();
                result = false;
            }
        } else if (!TextUtils.isEmpty(pkg_name)) {
            //想要启动的应用包名
            Intent intent = ctx.getPackageManager()
                    .getLaunchIntentForPackage(pkg_name);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, which reports false.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            // Giving neither dplink nor pkg_name also reports false.
            result = false;
        }

        TopNewsWebView.notifyOfferwallAppResult(host, xb_offer_id, result, message.callback);
    }

    @JsApiMethod(name = "openRewardAdvert")
    public void openRewardAdvert(JsCallMessage message) {
        Activity activity = (Activity) host.mActivityReference.get();
        if (activity == null)
            return;
        JsonObject param = message.params;
        String text = JsParamUtils.getStringParam("reward_text", "", param);
        String continueText = JsParamUtils.getStringParam("continue_text", null, param);
        String bottomText = JsParamUtils.getStringParam("bottom_tip_text", null, param);
        String cLink = JsParamUtils.getStringParam("continue_link", null, param);
        String style = JsParamUtils.getStringParam("style", null, param);
        Intent intent = ReceiveRewardActivity.createIntent(activity, null, text,
                continueText, bottomText, cLink, style);

        if (intent != null && activity instanceof ScreenResultHost) {
            host.mRewardAdvertJsCall = message.callback;
            ((ScreenResultHost) activity).startActivityForResult(intent, 106, host);
        }
    }

    @JsApiMethod(name = "openRewardedVideo", permission = 0L)
    public void openRewardedVideo(JsCallMessage message) {
        Activity activity = host.mActivityReference != null ? (Activity) host.mActivityReference.get() : null;
        if (activity == null)
            return;
        JsonObject params = message.params;
        String id = JsParamUtils.getStringParam("id", null, params);
        String from = JsParamUtils.getStringParam("from", null, params);
        String source = JsParamUtils.getStringParam("source", null, params);
        String placement = JsParamUtils.getStringParam("placement", null, params);
        // A missing from is replaced with the JS place value, so the intent always carries a
        // place.
        if (TextUtils.isEmpty(from)) {
            from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
        }

        Intent intent;
        if (TextUtils.isEmpty(source) || "mediation".equals(source)) {
            intent = RewardedVideoManager.getInstance().createShowIntent(host.getContext(), id, from);
        } else {
            // The two getInstance results are unused; only the static createRewardedIntent builds
            // the intent.
            AdHelper.getInstance();
            SdkAdManager.getInstance();
            Context context = host.getContext();
            intent = SdkAdManager.createRewardedIntent(context, id,
                    from, source, placement, false);
        }

        ClickTracker callback = message.callback;
        // openRewardedVideo, rewardedVideo and rewardedVideo2 share request code 103 and the
        // host.mRewardedVideoJsCall slot, so a second call before the first returns replaces the
        // stored callback.
        if (intent != null && activity instanceof ScreenResultHost) {
            host.mRewardedVideoJsCall = callback;
            ((ScreenResultHost) activity).startActivityForResult(intent, 103, host);
        } else {
            callback.track(ClickEvent.failure(-1, "invalid source"));
        }
    }

    @JsApiMethod(name = "pageConfig")
    public void pageConfig(JsCallMessage message) {
        JsonObject params = message.params;
        host.mWebViewConfig.linkNewWindow = JsParamUtils.getBooleanParam(params, "link_new_window");

        ClickEvent event = ClickEvent.success(null);
        message.callback.track(event);
    }

    @JsApiMethod(name = "pjApp")
    public void pjApp(JsCallMessage message) {
        Activity activity = host.mActivityReference != null ? (Activity) host.mActivityReference.get() : null;
        if (activity == null)
            return;
        MultiTargetHandler handler = new MultiTargetHandler(message, 24);
        HpjPopup popup = new HpjPopup(activity);
        popup.setClick(new AdHelper(activity, 12, handler, false));
        popup.showPopupWindow();
    }

    @JsApiMethod(name = "rewardedVideo")
    public void rewardedVideo(JsCallMessage message) {
        Activity activity = host.mActivityReference != null ? (Activity) host.mActivityReference.get() : null;
        if (activity == null)
            return;
        JsonObject params = message.params;
        String id = JsParamUtils.getStringParam("id", null, params);
        String from = JsParamUtils.getStringParam("from", null, params);
        String source = JsParamUtils.getStringParam("source", null, params);
        String placement = JsParamUtils.getStringParam("placement", null, params);
        if (TextUtils.isEmpty(from)) {
            from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
        }

        Intent intent;
        if (TextUtils.isEmpty(source) || "mediation".equals(source)) {
            intent = RewardedVideoManager.getInstance().createShowIntent(host.getContext(), id, from);
        } else {
            AdHelper.getInstance();
            SdkAdManager.getInstance();
            Context context = host.getContext();
            intent = SdkAdManager.createRewardedIntent(context, id,
                    from, source, placement, false);
        }

        ClickTracker callback = message.callback;
        if (intent != null && activity instanceof ScreenResultHost) {
            host.mRewardedVideoJsCall = callback;
            ((ScreenResultHost) activity).startActivityForResult(intent, 103, host);
        } else {
            callback.track(ClickEvent.failure(-1, "invalid source"));
        }
    }

    @JsApiMethod(name = "rewardedVideo2", permission = 0L)
    public void rewardedVideo2(JsCallMessage message) {
        Activity activity = host.mActivityReference != null ? (Activity) host.mActivityReference.get() : null;
        if (activity == null)
            return;
        JsonObject params = message.params;
        String from = JsParamUtils.getStringParam("from", null, params);
        String source = JsParamUtils.getStringParam("source", null, params);
        String placement = JsParamUtils.getStringParam("placement", null, params);
        String videoCallbackUrl = JsParamUtils.getStringParam("callback_url", null, params);
        String videoCallbackInfo = JsParamUtils.getStringParam("callback_info", null, params);
        // callback_info passes through XmlHelpers.Ԩ before it reaches the intent.
        videoCallbackInfo = com.facebook.login.XmlHelpers.Ԩ(videoCallbackInfo);
        boolean disableRequestReward = JsParamUtils.getBooleanParam(params, "disable_request_reward");
        boolean disableShowRewarded = JsParamUtils.getBooleanParam(params, "disable_show_rewarded");
        String[] sources = JsParamUtils.getStringArrayParam(params, "sources");
        String[] placements = JsParamUtils.getStringArrayParam(params, "placements");

        if (TextUtils.isEmpty(from)) {
            from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
        }

        Intent intent = RewardedVideoActivity.createIntent(host.getContext(), from, source,
                placement, sources, placements, videoCallbackUrl, videoCallbackInfo);
        // The disable flags are added only to a built intent; a null intent falls through to the
        // failure reply below.
        if (intent != null) {
            intent.putExtra("extra.disable_request_reward", disableRequestReward);
            intent.putExtra("extra.disable_show_rewarded", disableShowRewarded);
        }

        ClickTracker callback = message.callback;
        if (intent != null && activity instanceof ScreenResultHost) {
            host.mRewardedVideoJsCall = callback;
            ((ScreenResultHost) activity).startActivityForResult(intent, 103, host);
        } else {
            callback.track(ClickEvent.failure(-1, "invalid source"));
        }
    }

    @JsApiMethod(name = "shareImage")
    public void shareImage(JsCallMessage message) {
        Activity activity = message.activity;
        if (activity == null)
            return;
        JsonObject param = message.params;
        // type and image are both required; a missing key makes get return null and the call
        // throws.
        String type = param.get("type").getAsString();
        String img = param.get("image").getAsString();
        ClickTracker callback = message.callback;
        if (TextUtils.isEmpty(img)) {
            callback.track(ClickEvent.failure(-1, "pic is null"));
            return;
        }
        String[] images = img.split(",");
        // Example: "data:image/png;base64,<data>" splits into two parts, a header and one image; a
        // string with no comma gives one part and fails here.
        if (images.length < 2) {
            callback.track(ClickEvent.failure(-1, "pic is error"));
            return;
        }

        ArrayList<Bitmap> pics = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        File picfile = null;
        // Starting at 1 skips the header; i also numbers the file name, giving _1_js_share,
        // _2_js_share and so on.
        for (int i = 1, len = images.length; i < len; ++i) {
            byte[] bytes = Base64.decode(images[i], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // An entry that does not decode to a bitmap is skipped with no failure reply.
            if (bitmap != null) {
                pics.add(bitmap);
                String fileName = activity.getResources().getString(R.string.app_name) +
                        "_" + i + "_js_share";
                // A header ending in png, in any case, saves a PNG; every other header saves a
                // JPG.
                if (images[0].toLowerCase().endsWith("png")) {
                    picfile = HttpClient.saveBitmap(activity, bitmap, fileName + ".png");
                } else {
                    picfile = HttpClient.saveBitmap(activity, bitmap, fileName + ".jpg");
                }
                // A failed save sends a failure, but the loop goes on, so the page can get several
                // callbacks, including a later success.
                if (picfile == null || !picfile.exists() || !picfile.isFile()) {
                    callback.track(ClickEvent.failure(-1, "pic file is error"));
                    bitmap.recycle();
                } else {
                    Uri uri = HttpClient.getUri(activity, picfile);
                    if (uri == null) {
                        callback.track(ClickEvent.failure(-1, "pic file is error"));
                        bitmap.recycle();
                    } else {
                        uris.add(uri);
                    }
                }
            }
        }

        // pics counts decoded bitmaps and uris counts saved files; if either is empty, the call
        // ends.
        if (pics.size() == 0) {
            callback.track(ClickEvent.failure(-1, "pic is error"));
            return;
        }
        if (uris.size() == 0) {
            callback.track(ClickEvent.failure(-1, "pic file is error"));
            return;
        }

        if ("facebook".equals(type)) {
            // The share result returns through a ShareResultCallback stored as
            // host.mShareCallbackManager, whose callback is a Dispatcher holding the page callback
            // and the bitmaps; nothing is recycled on this path.
            ShareResultCallback shareCallback = new ShareResultCallback(this, 0);
            host.mShareCallbackManager = shareCallback;
            Dispatcher dispatcher = new Dispatcher(17, callback, pics);
            ((FacebookShareCallbackManager) host.mShareCallbackManager).callback = dispatcher;

            // The ShareContent is new and empty; the images travel only as the Uri array.
            ShareContent sc = new ShareContent();
            ShareExecutor executor = new ShareExecutor(activity, host.mShareCallbackManager);
            executor.share(sc, uris.toArray(new Uri[uris.size()]));
        } else if ("messenger".equals(type)) {
            // Only the first Uri is shared on this path, and a nonzero result is passed to the
            // page as the failure code.
            int result = ShareIntents.shareImageToMessenger(activity, uris.get(0));
            if (result == 0) {
                callback.track(ClickEvent.success(null));
                for (Bitmap b : pics) {
                    if (b != null) {
                        b.recycle();
                    }
                }
            } else {
                callback.track(ClickEvent.failure(result, "share failed"));
                for (Bitmap b : pics) {
                    if (b != null) {
                        b.recycle();
                    }
                }
            }
        } else if ("line".equals(type)) {
            // Uses picfile, which holds the file from the last image that reached the save step,
            // not the first Uri.
            int result = ShareIntents.shareToLine(activity, picfile.getAbsolutePath());

            if (result == 0) {
                callback.track(ClickEvent.success(null));
                for (Bitmap b : pics) {
                    if (b != null) {
                        b.recycle();
                    }
                }
            } else {
                callback.track(ClickEvent.failure(result, "share failed"));
                for (Bitmap b : pics) {
                    if (b != null) {
                        b.recycle();
                    }
                }
            }
        } else if ("tiktok".equals(type)) {
            // Sends every Uri in one ACTION_SEND_MULTIPLE to a fixed package; if no activity
            // handles it, code 1002 is reported.
            Intent intent = new Intent();
            intent.setPackage("com.ss.android.ugc.trill");
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("image/*");

            int result = 0;
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                result = 1002;
            }

            if (result == 0) {
                callback.track(ClickEvent.success(null));
                for (Bitmap b : pics) {
                    if (b != null) {
                        b.recycle();
                    }
                }
            } else {
                callback.track(ClickEvent.failure(result, "share failed"));
                for (Bitmap b : pics) {
                    if (b != null) {
                        b.recycle();
                    }
                }
            }
        } else {
            // Any other type, missing or unknown, opens a chooser with the first Uri and reports
            // success at once, before the user picks anything.
            ShareIntents.shareImageChooser(activity, uris.get(0));
            callback.track(ClickEvent.success(null));
            for (Bitmap b : pics) {
                if (b != null) {
                    b.recycle();
                }
            }
        }
    }

    @JsApiMethod(name = "showCacheInterstitial", permission = 0L)
    public void showCacheInterstitial(JsCallMessage message) {
        Activity activity = host.mActivityReference != null ? (Activity) host.mActivityReference.get() : null;
        if (activity == null) {
            return;
        }

        Intent intent = null;
        JsonObject param = message.params;
        String source = JsParamUtils.getStringParam("source", null, param);
        String placement = JsParamUtils.getStringParam("placement", null, param);
        String from = JsParamUtils.getStringParam("from", null, param);
        if (TextUtils.isEmpty(from)) {
            from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
        }

        AdBroadcastHost broadcastHost = AdBroadcastHost.getInstance();
        if (broadcastHost.isMainTab) {
            InterstitialAdManager instance = InterstitialAdManager.getInstance();
            // mainTab is cast to MainTabActivity, so this path needs it to be one.
            intent = instance.buildIntent((MainTabActivity) broadcastHost.mainTab, from);
        } else {
            IWebViewCallback callback = WebViewService.remote;
            if (callback != null) {
                try {
                    intent = callback.getInterstitialIntent(source, placement, from);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        ClickTracker callback = message.callback;
        if (intent != null && activity instanceof ScreenResultHost) {
            host.mInterstitialJsCall = callback;
            ((ScreenResultHost) activity).startActivityForResult(intent, 107, host);
        } else {
            callback.track(ClickEvent.failure(-1, "invalid source"));
        }
    }

    @JsApiMethod(name = "showInterstitial", permission = 0L)
    public void showInterstitial(JsCallMessage message) {
        Activity activity = (Activity) host.mActivityReference.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new InterstitialJsTask(this, message, 1));
    }

    @JsApiMethod(name = "showPopupBannerAd")
    public void showPopupBannerAd(JsCallMessage message) {
        Activity activity = message.activity;
        if (activity == null)
            return;
        Intent intent = new Intent(activity, AdflyPopupActivity.class);
        ClickTracker callback = message.callback;
        if (activity instanceof BaseActivity) {
            host.mAdflyJsCall = callback;
            ((BaseActivity) activity).startActivityForResult(intent, 108, host);
        } else if (activity instanceof BaseSwipBackActivity) {
            host.mAdflyJsCall = callback;
            ((BaseSwipBackActivity) activity).startActivityForResult(intent, 108, host);
        } else {
            callback.track(ClickEvent.failure(-1, "activity error"));
        }
    }
}
