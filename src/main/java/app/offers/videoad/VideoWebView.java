/*
 * Full-screen WebView that plays an ad video page. setup() must run after construction, once
 * videoId and offer are set. It configures the view, clears five static VideoActivity flags, and
 * creates a timing object and a VideoCommunicator script bridge that both share this view. It then
 * loads the showVideo page for videoId with parameters from buildQuery, or calls the bridge's
 * onBack when there is no id. When hosted in a VideoActivity whose ׯ flag is clear, it also
 * schedules DelayedActionTask modes 1 and 2 at 5 and 10 seconds; mode 0 is scheduled at 10 seconds
 * regardless.
 */
package app.offers.videoad;


import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ayetstudios.publishersdk.VideoActivity;
import com.xb.topnews.views.article.CollectRequestCallback;

import ad.mediation.AdPosterChromeClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

public final class VideoWebView extends WebView implements View.OnTouchListener {
    public String videoId;
    public String sessionId;
    public AdVideoHolderRef jsBridge;
    public RewardLoadedReceiver timing;
    public Context context;
    public CollectRequestCallback offer;
    public boolean ready;
    public boolean touchBlocked;
    public String sourceTag;

    /**
     * Starts with "?" plus whatever ArrayHelpers.Ϳ returns, then adds the size, landscape and
     * menu-key values from cb. cb must be non-null with a Point target; a 1080x1920 point yields
     * "&screen_height=1920&screen_width=1080".
     */
    public static String buildQuery(Context context, CollectRequestCallback cb) {
        String params = "?" + com.facebook.imageutils.ArrayHelpers.Ϳ(context);
        try {
            params += "&screen_height=" + URLEncoder.encode(Integer.toString(((Point) cb.target).y), "UTF-8");
            params += "&screen_width=" + URLEncoder.encode(Integer.toString(((Point) cb.target).x), "UTF-8");
            params += "&is_landscape=" + URLEncoder.encode(Boolean.toString(cb.add), "UTF-8");
            params += "&has_permanent_menu_key=" + URLEncoder.encode(Boolean.toString(cb.hasPermanentMenuKey), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {}
        return params;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes each touch while touchBlocked is set, so the page gets none;
        // false lets touches through.
        return touchBlocked;
    }

    public final void setup() {
        this.ready = false;
        this.context = this.getContext();
        this.setOnTouchListener(this);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(rlParams);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setBackgroundColor(Color.BLACK);
        this.getSettings().setJavaScriptEnabled(true);
        this.setInitialScale(100);
        this.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.setWebChromeClient(new AdPosterChromeClient(1));
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setAppCacheMaxSize(8192L);
        this.getSettings().setAppCacheEnabled(true);
        this.getSettings().setUseWideViewPort(false);
        this.setWebViewClient(new WebViewClient());
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so the page is not served from the cache.
        this.getSettings().setCacheMode(2);
        this.requestFocus(FOCUS_DOWN);
        // These flags are static and shared by every VideoActivity. They are reset on each setup,
        // and DelayedActionTask modes 1 and 2 skip their action once ބ or ޅ respectively is set.
        VideoActivity.ބ = false;
        VideoActivity.ޅ = false;
        VideoActivity.ކ = false;
        VideoActivity.އ = false;
        VideoActivity.ވ = false;
        RewardLoadedReceiver timingCallback = new RewardLoadedReceiver();
        timingCallback.progress = -1.0;
        timingCallback.stage = 4;
        // The same RewardLoadedReceiver instance is handed to the bridge below, so both see its
        // updates.
        this.timing = timingCallback;
        Context context = this.context;
        if (context != null && context instanceof VideoActivity) {
            VideoActivity vact = (VideoActivity) context;
            // Scheduled only while the activity's ׯ flag is clear; each of these tasks sets the
            // flag itself when it acts.
            if (!vact.ׯ) {
                // Schedule delayed video actions after 5s and 10s
                new Timer().schedule(new DelayedActionTask(context, 1), 5_000L);
                new Timer().schedule(new DelayedActionTask(context, 2), 10_000L);
            }
        }
        Context context2 = this.context;
        RewardLoadedReceiver rewardLoadedReceiver = this.timing;
        AdVideoHolderRef finalJsBridge = new AdVideoHolderRef();
        finalJsBridge.context = context2;
        finalJsBridge.webView = this;
        finalJsBridge.timing = rewardLoadedReceiver;
        this.jsBridge = finalJsBridge;
        // Added before loadUrl so the interface is present when the page loads and its scripts can
        // reach VideoCommunicator.
        this.addJavascriptInterface(finalJsBridge, "VideoCommunicator");
        Context context3 = this.getContext();
        String finalQueryParams = buildQuery(this.getContext(), this.offer);
        String videoId = this.videoId;
        // An id of length 0 or 1 counts as missing, so "5" leads to onBack with nothing loaded.
        if (videoId != null && videoId.length() > 1) {
            this.loadUrl("https://www.ayetstudios.com/Video/showVideo/" + videoId + finalQueryParams);
        } else {
            this.jsBridge.onBack();
        }
        // Scheduled whichever branch ran above, even when no video was loaded; when it fires it
        // casts the context to VideoActivity.
        new Timer().schedule(new DelayedActionTask(context3, 0), 10_000L);
    }

    public VideoWebView(Context context) {
        super(context);
    }
}
