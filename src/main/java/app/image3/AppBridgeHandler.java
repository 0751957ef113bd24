/*
 * Implements many unrelated callback interfaces in one final class. The int kind field changes the
 * behaviour of toString and createIntent, and most other interface methods are empty or return
 * fixed values. getInstance shares one kind-0 instance. The real work happens in a few places:
 * parseBridgeRequest turns a JSON call from a WebView into a BridgeRequest that carries a
 * ShareExecutor, parse2 maps a settings JSON to Settings, Ԭ adjusts popup window params, and
 * buildStatUrl assembles a statistics GET URL. Instances hold no state beyond kind.
 */
package app.image3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thtopnews.app.R;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.EmptyResult;
import com.calvedor.views.RecruitPosterActivity;
import com.xb.topnews.webview.jsbridge.JSBridgeParseException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.PopupSettings;
import razerdp.basepopup.PopupParamsAdjuster;

import app.image.ResponseCallback;

import dialog.DismissDialogListener;

import app.media.CommentLoadHelper;
import app.media.ByteBufferDataSource;

import ui.ToastUtils;

import mapper.ResultMapper;

import unnamed.DataHandler;

import app.data.cache.JsonParser2;

import app.image4.DispatchTask;

import app.common.UrlUtils;

import interstitial.BadgeCounter;

import functional.ValueConsumer;

import callback.ResultListener;

import events.Listener;

import dispatch.Handler;

import share.ShareCallback;
import shareexec.ShareExecutor;

import jsbridge.BridgeRequest;

import settings.AppSettings;
import settings.Features;
import settings.Settings;

import logging.Level;
import logging.LevelProvider;

import levels.Levels;

import app.log.Logger;

/**
 * 多用途实现，部分成员的行为取决于 {@code kind}
 */
public final class AppBridgeHandler implements DataHandler, PopupParamsAdjuster, LevelProvider, DismissDialogListener, JsonParser2,
        ResultListener, Listener, CommentLoadHelper, Handler, ShareCallback, ValueConsumer, ResponseCallback,
        queue.EventQueue {
    /**
     * Filled lazily by getInstance, which stores a kind-0 instance here on first use.
     */
    public static AppBridgeHandler sInstance;
    /**
     * Selects behaviour per instance: 17 renames toString, and 6 makes createIntent open
     * RecruitPosterActivity. Any other value takes the default branches.
     */
    public final int kind;

    /**
     * The byte parameter is ignored. It only keeps this overload apart from the single-int
     * constructor, which always fixes kind at 16.
     */
    public AppBridgeHandler(int kind, byte unused) {
        this.kind = kind;
    }

    /**
     * Takes a capacity, not a kind, so every instance made here has kind 16 and never reaches the
     * kind 6 or 17 branches.
     */
    public AppBridgeHandler(int capacity) {
        this.kind = 16;
        new LinkedHashSet<>(capacity);
    }

    /**
     * Synchronized so two threads racing on first use cannot each create an instance. Every later
     * call returns the same object.
     */
    public static synchronized AppBridgeHandler getInstance() {
        if (sInstance == null) {
            sInstance = new AppBridgeHandler(0, (byte) 0);
        }
        return sInstance;
    }

    /**
     * Each call returns a fresh, empty ArrayList, so callers never share a container.
     */
    @Override
    public Object newContainer() {
        return new ArrayList<>();
    }

    @Override
    public void accept(Object it) {

    }


    /**
     * Always answers FALSE, whatever the kind.
     */
    @Override
    public Object get() {
        return Boolean.FALSE;
    }


    @Override
    public void onTaskDone(boolean ok, Object result, boolean unused) {

    }

    /** Kind 11: the crash reporter's analytics hub has no analytics yet, so the event is dropped. */
    @Override
    public void logEvent(Bundle bundle) {
    }

    /**
     * Only kind 17 gets a fixed name. Every other kind falls back to Object's class-name-plus-hash
     * form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 17:
                return "EmptyConsumer";
            default:
                return super.toString();
        }

    }

    /**
     * A non-empty message is toasted verbatim. A null or empty one falls back to the generic
     * report-failed string, so the user always sees feedback. The code i is not used.
     */
    @Override
    public void onError(int i, String s) {
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showMessage(NewsApplication.getInstance(), s);
        } else {
            ToastUtils.showError(NewsApplication.getInstance(), R.string.news_report_failed);
        }
    }

    /**
     * Casts to EmptyResult, so any other non-null type throws ClassCastException before the toast.
     * The result's contents never change the message.
     */
    @Override
    public void onSuccess(Object result) {
        EmptyResult resp = (EmptyResult) result;
        ToastUtils.showSuccess(NewsApplication.getInstance(), R.string.news_report_success);
    }

    /** A result heard as a ResultListener is reported as onSuccess reports it. */
    @Override
    public void onResult(Object result) {
        onSuccess(result);
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void Ԭ(ViewGroup.LayoutParams params, PopupSettings helper) {
        // Only WindowManager.LayoutParams can take the cutout and flag changes below. Other param
        // types, or a null helper, leave params untouched.
        if (params instanceof WindowManager.LayoutParams) {
            if (helper != null) {
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) params;
                int currentapiVersion = Build.VERSION.SDK_INT;
                if (currentapiVersion >= Build.VERSION_CODES.P) {
                    // android 9.0 起沿用宿主 Activity 窗口的刘海屏模式
                    Activity context = helper.ՠ.getContext();
                    // When helper.ՠ.getContext() gives null, the cutout mode is simply not copied.
                    if (context != null) {
                        androidx.webkit.internal.DisplayCutoutHelper.ކ(p,
                                context.getWindow().getAttributes().layoutInDisplayCutoutMode);
                    }
                }

                // The extra cutout call runs only when helper.Ԭ() is true, on P or later, and when
                // the gravity from helper.ԩ() equals TOP or BOTTOM exactly. A combined gravity
                // such as TOP|CENTER_HORIZONTAL fails the equality test.
                if (helper.Ԭ()) {
                    Logger.debug("applyHelper  >>>  覆盖状态栏");

                    if (currentapiVersion >= Build.VERSION_CODES.P) {
                        int gravity = helper.ԩ();
                        if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                            com.google.android.gms.internal.firebase_auth_api.DisplayCutoutHelper.ԫ(p);
                        }
                    }
                }
                // Applied to every window params that reach this point, whatever helper.Ԭ()
                // returned. It lets the popup lay out in screen coordinates, into overscan and
                // past the screen edges.
                p.flags = p.flags
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            }
        }
    }

    /**
     * Expects param shaped like {"method":"share","params":{},"callback":"cb1"}. method must be a
     * string and params an object; callback is optional and stays null when absent.
     */
    public static BridgeRequest parseBridgeRequest(Activity activity, WebView webView, String url, String param) throws JSBridgeParseException {
        try {
            JsonObject jsonObject = (new JsonParser()).parse(param).getAsJsonObject();
            // A missing method or params key makes get return null and the chained call throw.
            // That failure, and any malformed or wrongly typed JSON, surfaces as
            // JSBridgeParseException, without the cause attached.
            String method = jsonObject.get("method").getAsString();
            JsonObject params = jsonObject.get("params").getAsJsonObject();
            String callback = null;
            if (jsonObject.has("callback")) {
                callback = jsonObject.get("callback").getAsString();
            }

            BridgeRequest request = new BridgeRequest();
            request.activity = activity;
            request.view = webView;
            request.url = url;
            request.method = method;
            request.params = params;

            ShareExecutor executor = new ShareExecutor(4);
            // The executor holds the WebView only through a WeakReference, so it does not by
            // itself keep the view reachable. It also receives the page url and the callback name.
            executor.viewRef = new WeakReference<>(webView);
            executor.url = url;
            executor.callback = callback;
            request.executor = executor;
            return request;
        } catch (Exception e) {
            throw new JSBridgeParseException();
        }
    }

    @Override
    public Settings parse2(ResultMapper resultMapper, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        int sessionLengthSeconds = json.optInt("cache_duration", 3600);
        JSONObject appData = json.getJSONObject("app");
        appData.getString("status");
        appData.getString("url");
        appData.getString("reports_url");
        appData.getString("ndk_reports_url");

        appData.optBoolean("update_required", false);
        AppSettings app = new AppSettings();

        JSONObject sessionData = json.getJSONObject("session");
        int maxCustomExceptionEvents = sessionData.optInt("max_custom_exception_events", 8);
        // The session limit defaults to 8 custom exception events when the key is absent.
        BadgeCounter settingsData = new BadgeCounter(maxCustomExceptionEvents, 1);

        JSONObject featuresData = json.getJSONObject("features");
        // When the features object omits them, report collection defaults to on and ANR collection
        // to off.
        boolean collectReports = featuresData.optBoolean("collect_reports", true);
        boolean collectAnrs = featuresData.optBoolean("collect_anrs", false);
        Features features = new Features(
                collectReports,
                collectAnrs
        );
        // An explicit expires_at wins. Otherwise expiry is now plus cache_duration seconds, e.g.
        // the default 3600 gives now + 3,600,000 ms. The 1000L keeps the product in long so large
        // durations cannot overflow int.
        long expiresAt;
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at");
        } else {
            expiresAt = System.currentTimeMillis() + sessionLengthSeconds * 1000L;
        }

        return new Settings(
                expiresAt,
                app,
                settingsData,
                features
        );
    }


    @Override
    public Level getLevel(String tag) {
        return Levels.UNKNOWN;
    }

    @Override
    public Intent createIntent(Context context, String[] args) {
        // Kind 6 ignores args. Any other kind reads a link from args[0], which is indexed before
        // the try, so an empty args array throws rather than returning null.
        switch (kind) {
            case 6:
                return new Intent(context, RecruitPosterActivity.class);
            default:
                String query = args[0];
                try {
                    Uri uri = Uri.parse(query);
                    String url = uri.getQueryParameter("url");
                    String docId = uri.getQueryParameter("doc_id");
                    long id = UrlUtils.getLongParam(uri, "content_id");
                    // An article intent is built only when content_id yields a value above 0.
                    if (id > 0) {
                        Intent intent = ShareIntents.createNewsDetailIntent(context, id, docId, "", url);
                        long longParam = UrlUtils.getLongParam(uri, "follow_uid");
                        // follow_uid and read_src are attached only when positive, so absent or
                        // zero values leave those extras off.
                        if (longParam > 0) {
                            intent.putExtra("extra.follow_uid", longParam);
                        }
                        int readSrc = UrlUtils.getIntParam(uri, "read_src", -1);
                        if (readSrc > 0) {
                            // The extra stores the ordinal of the ReadSource whose paramValue
                            // equals read_src, not the raw value. E.g. a match on the third
                            // constant puts 2. A value matching no constant adds nothing.
                            for (StatisticsAPI.ReadSource readSource : StatisticsAPI.ReadSource.values()) {
                                if (readSrc == readSource.paramValue) {
                                    intent.putExtra("extra.read_src", readSource.ordinal());
                                }
                            }
                        }
                        return intent;
                    }
                } catch (Exception ignored) {
                }

                // Reached when content_id is not positive or any parsing step threw.
                return null;
        }


    }

    @Override
    public void setSource(MediaMetadataRetriever retriever, Object object) {
        // object must be a ByteBuffer; anything else throws ClassCastException. The retriever is
        // then given that buffer wrapped in a ByteBufferDataSource.
        ByteBufferDataSource dataSource = new ByteBufferDataSource((ByteBuffer) object);
        retriever.setDataSource(dataSource);
    }

    public static String buildStatUrl() {
        DispatchTask builder = new DispatchTask("https://stats.example/v1/log");
        // root carries the current ArticleCacheUtil.debugMode value into builder.params.
        Boolean root = ArticleCacheUtil.debugMode;
        ((HashMap) builder.params).put("root", root);
        StringBuilder urlBuilder = new StringBuilder(2048);
        urlBuilder.append((String) builder.first);
        // Separator rule: a base without ? gets ?, and a base that has ? gets & unless it already
        // ends with &. E.g. /log becomes /log? and /log?a=1 becomes /log?a=1&.
        if (!((String) builder.first).contains("?")) {
            urlBuilder.append("?");
        } else if (!((String) builder.first).endsWith("&")) {
            urlBuilder.append("&");
        }

        // first suppresses the & before the first pair; every later pair is preceded by one.
        boolean first = true;

        // HashMap order is unspecified, so the order of pairs can vary. Keys and values are
        // form-encoded as UTF-8, and a null value becomes empty, e.g. root=true or root=.
        Iterator<Map.Entry<String, Object>> it = ((HashMap<String, Object>) builder.params).entrySet().iterator();

        while (it.hasNext()) {
            if (!first) {
                urlBuilder.append("&");
            }
            Map.Entry<String, Object> entry = it.next();
            try {

                urlBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                urlBuilder.append("=");
                urlBuilder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            first = false;
        }
        return urlBuilder.toString();
    }
}
