/*
 * Page-callable bridge methods. shareImage decodes a base64 image, saves it as a PNG or JPG file
 * and gets a URI for it. It then hands the image to Facebook, Messenger, LINE or a chooser by
 * type, reporting success or an error code through the call's tracker. showCacheInterstitial gets
 * an interstitial intent from the in-process ad manager or from a remote service, and launches it
 * for a result.
 */
package app.webview;

import android.app.Activity;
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
import com.calvedor.app.ShareIntents;
import com.xb.topnews.service.WebViewService;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;
import com.calvedor.views.MainTabActivity;
import com.calvedor.views.ScreenResultHost;
import ad.mediation.InterstitialAdManager;
import ads.AdBroadcastHost;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.JsApiMethod;
import jsbridge.JsCallMessage;
import http.HttpClient;
import shareexec.ShareExecutor;
import app.tasks.ShareResultAction;

import java.io.File;
import java.lang.ref.Reference;

/**
 * JS bridge methods for sharing an image from the page and showing a cached interstitial ad.
 */
public final class ShareJsHandler extends WebBridgeApi {

    public final ArticleWebView host;

    public ShareJsHandler(ArticleWebView host) {
        this.host = host;
    }

    @JsApiMethod(name = "shareImage")
    public void shareImage(JsCallMessage message) {
        // With no activity the call returns without reporting anything to the page.
        Activity activity = message.activity;
        if (activity == null) return;
        JsonObject args = message.args;
        // The image is expected as a header, a comma, then base64 data, as in a data URL.
        String type = args.get("type").getAsString();
        String pic = args.get("image").getAsString();
        if (TextUtils.isEmpty(pic)) {
            message.tracker.track(ClickEvent.error(-1, "pic is null"));
            return;
        }
        String[] split = pic.split(",");
        if (split.length < 2) {
            message.tracker.track(ClickEvent.error(-1, "pic is error"));
            return;
        }
        byte[] decode = Base64.decode(split[1], 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        if (bitmap == null) {
            message.tracker.track(ClickEvent.error(-1, "pic is error"));
            return;
        }
        // The extension depends on whether the header ends in "png" in any case:
        // "data:image/png;base64" gives .png, anything else gives .jpg.
        String s = activity.getResources().getString(R.string.app_name) + "_js_share";
        File file;
        if (split[0].toLowerCase().endsWith("png")) {
            file = HttpClient.saveBitmapToFile(activity, bitmap, s + ".png");
        } else {
            file = HttpClient.saveBitmapToFile(activity, bitmap, s + ".jpg");
        }
        // Each failure after decoding recycles the bitmap, since no share branch will use it.
        if (file == null || !file.exists() || !file.isFile()) {
            message.tracker.track(ClickEvent.error(-1, "pic file is error"));
            bitmap.recycle();
            return;
        }
        Uri save = HttpClient.getFileUri(activity, file);
        if (save == null) {
            message.tracker.track(ClickEvent.error(-1, "pic file is error"));
            bitmap.recycle();
            return;
        }
        if ("facebook".equals(type)) {
            // Facebook keeps the bitmap inside the ShareResultAction, so only this branch leaves
            // it unrecycled. The callback is stored as the host's plugin result handler.
            ShareResultCallback callback = new ShareResultCallback(this, 1);
            host.pluginResultHandler = callback;
            callback.listener = new ShareResultAction(message.tracker, 12, bitmap, false);
            new ShareExecutor(activity, callback).execute(new ShareContent(), save);
        } else if ("messenger".equals(type)) {
            // Messenger and LINE return 0 on success, and any other value goes to the page as the
            // error code. LINE takes the file path, not the URI.
            int err = ShareIntents.shareImageToMessenger(activity, save);
            if (err == 0) message.tracker.track(ClickEvent.success(null));
            else message.tracker.track(ClickEvent.error(err, "share failed"));
            bitmap.recycle();
        } else if ("line".equals(type)) {
            int err = ShareIntents.shareToLine(activity, file.getAbsolutePath());
            if (err == 0) message.tracker.track(ClickEvent.success(null));
            else message.tracker.track(ClickEvent.error(err, "share failed"));
            bitmap.recycle();
        } else {
            ShareIntents.shareImageChooser(activity, save);
            // Success is reported right after the chooser call, without any share result.
            message.tracker.track(ClickEvent.success(null));
            bitmap.recycle();
        }
    }

    @JsApiMethod(name = "showCacheInterstitial", permission = 0L)
    public void showCacheInterstitial(JsCallMessage message) {
        final int REQUEST_INTERSTITIAL = 107;
        Reference<Activity> ref = host.activityRef;
        // A cleared or absent activity reference ends the call without reporting to the page.
        Activity activity = ref != null ? ref.get() : null;
        if (activity == null) return;
        JsonObject jsonObject = message.args;
        String sourceId = jsonObject.get("source").getAsString();
        String placementId = jsonObject.get("placement").getAsString();
        String from = jsonObject.get("from").getAsString();
        if (TextUtils.isEmpty(from)) {
            from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
        }

        Intent intent = null;
        AdBroadcastHost broadcastHost = AdBroadcastHost.getInstance();
        // An active main tab builds the intent in-process. Otherwise the remote service supplies
        // it, and a RemoteException leaves it null.
        if (broadcastHost.tabActive) {
            intent = InterstitialAdManager.getInstance().buildIntent((MainTabActivity) broadcastHost.tabActivity, from);
        } else {
            IWebViewCallback listener = WebViewService.remote;
            if (listener != null) {
                try {
                    intent = listener.createIntent(sourceId, placementId, from);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        ClickTracker tracker = message.tracker;
        // A null intent, or an activity that is not a ScreenResultHost, reports "invalid source".
        // Otherwise the tracker is parked on the host, which is passed as the receiver for request
        // 107.
        if (intent != null && activity instanceof ScreenResultHost) {
            host.pendingCallback = tracker;
            ((ScreenResultHost) activity).startActivityForResult(intent, REQUEST_INTERSTITIAL, host);
        } else {
            tracker.track(ClickEvent.error(-1, "invalid source"));
        }
    }
}
