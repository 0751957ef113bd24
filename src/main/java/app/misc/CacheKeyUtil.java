/*
 * Gathers static helpers and one class that implements many callback interfaces. The helpers
 * compute a tab indicator's content bounds, name cache files by the MD5 hex of their URL plus a
 * short extension, map java.util.logging levels to Android log priorities, and build a sign header
 * map and the stat URL. Instances implement many single-method callbacks, many of them small
 * casts, factories or no-ops. The int type chooses the behaviour of apply, toString and
 * buildIntent, and getInstance lazily keeps one type-0 instance.
 */
package app.misc;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.google.android.material.internal.DpConverter;
import com.google.android.material.tabs.TabLayout;
import com.tapjoy.TJSetUserIDListener;
import com.xb.jni.Encrypt;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.UrlHelper;
import com.calvedor.views.InviteCodeActivity;
import com.calvedor.views.VideoPlayerActivity;
import com.xb.topnews.views.personal.HistoryActivity;
import com.xb.usermanager.bean.EmptyResult;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

import tabs.TabItemView;

import app.data.cache.JsonParser2;

import app.net.callback.ResultCallback;

import app.blur.BlurUtils;

import app.cache.AdClickListener;

import app.common.UrlUtils;

import app.dispatch5.EventLogger;

import app.permission.PermissionResult;

import anim.AnimUtils;

import digest.Digests;

import hash.Digester;

import handlers.ItemHandler;

import interstitial.BadgeCounter;

import settings.AppSettings;
import settings.Features;
import settings.SessionSettings;
import settings.Settings;

import share.ShareCallbackAdapter;

import pool.ResourceHandler;

import core.CloseUtils;
import core.DismissDialogListener;

import controller.ControllerBuilder;

import mapper.ResultMapper;

import app.provider.ValueProvider;

import util.holder.IntHolder;

import deeplink2.UrlIntentBuilder;

import functional.Transform;
import functional.ValueConsumer;

public class CacheKeyUtil
        implements ValueProvider<Object>, DismissDialogListener, ResultCallback<Object>, UrlIntentBuilder, JsonParser2, AppLovinAdVideoPlaybackListener, TJSetUserIDListener, ResourceHandler, ItemHandler, AdClickListener, Transform, EventLogger, ValueConsumer {
    public static CacheKeyUtil sInstance = null;

    /**
     * A value of 17 makes apply return its argument and toString return IdentityFunction; in
     * buildIntent, 5 and 6 open fixed screens and any other value parses a URL.
     */
    public final int type;

    public CacheKeyUtil(int type){
        this.type = type;
    }

    /** Bounds of a tab's content, at least 24dp wide, or of the whole view. */
    public static RectF getTabContentBounds(TabLayout layout, View view) {
        // A null view gives an empty rectangle at the origin.
        if (view == null) {
            return new RectF();
        }
        // The bounds shrink to the tab's content only when the indicator is not full width and the
        // view is a TabView.
        if (!layout.isTabIndicatorFullWidth() && view instanceof TabLayout.TabView) {
            TabLayout.TabView tabView = (TabLayout.TabView) view;
            int contentWidth = TabItemView.getContentWidth(tabView);
            int contentHeight = TabItemView.getContentHeight(tabView);
            int minWidth = (int) DpConverter.Ԩ(tabView.getContext(), 24);
            // Content narrower than minWidth is widened to it and stays centred on the tab.
            int width = contentWidth < minWidth ? minWidth : contentWidth;
            int left = tabView.getLeft();
            // Centres use integer division: left 100 and right 301 give a centre of 200.
            int centerX = (tabView.getRight() + left) / 2;
            int top = tabView.getTop();
            int centerY = (tabView.getBottom() + top) / 2;
            int halfWidth = width / 2;
            // Halves are truncated, so an odd height loses a pixel: height 41 around centre 200
            // gives top 180 and bottom 220.
            int contentTop = centerY - contentHeight / 2;
            int contentBottom = contentHeight / 2 + centerY;
            return new RectF(centerX - halfWidth, contentTop, halfWidth + centerX, contentBottom);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** MD5 hex of the url, followed by its short file extension if it has one. */
    public static String getCacheFileName(String url) {
        // 46 and 47 are the characters '.' and '/'.
        int dotIndex = url.lastIndexOf(46);
        int slashIndex = url.lastIndexOf(47);
        String extension;
        // The extension counts only if the last dot comes after the last slash and at most four
        // characters follow it. For a/b.jpeg the dot is at 3 and 3 + 6 = 9 exceeds the length of
        // 8, so jpeg is kept, while a five-character extension fails.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 6 > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        } else {
            extension = "";
        }
        Digester digester = Digests.DEFAULT;
        String hash;
        try {
            // Bytes come from the default charset, so non-ASCII URLs hash according to it.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(url.getBytes());
            StringBuffer buffer = new StringBuffer();
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                // %02x writes each byte as two lowercase hex digits, negative ones as their
                // unsigned value, so the 16-byte digest becomes 32 characters.
                buffer.append(String.format("%02x", Byte.valueOf(bytes[i])));
            }
            hash = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        // No extension, including for a URL that ends in a dot, yields the bare hash.
        if (TextUtils.isEmpty(extension)) {
            return hash;
        }
        return hash + "." + extension;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CacheKeyUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CacheKeyUtil(0);
        }
        return sInstance;
    }

    /**
     * Levels below 500 (FINER, FINEST, ALL) map to VERBOSE 2, FINE and CONFIG map to DEBUG 3, INFO
     * 800 maps to 4, WARNING 900 maps to WARN 5, and SEVERE and above, including OFF, map to ERROR
     * 6.
     */
    public static int toAndroidLevel(java.util.logging.Level level) {
        int intValue = level.intValue();
        if (intValue < 800) {
            return intValue < 500 ? 2 : 3;
        }
        if (intValue < 900) {
            return 4;
        }
        if (intValue < 1000) {
            return 5;
        }
        return 6;
    }

    public static HashMap buildSignParams(String content) {
        String sign;
        try {
            // Any exception here leaves the map empty instead of failing the caller.
            sign = Encrypt.ssg(NewsApplication.getInstance(), content);
        } catch (Exception e) {
            e.printStackTrace();
            sign = null;
        }
        HashMap map = new HashMap<>();
        if (sign != null) {
            // The only entry is sign, lowercased.
            map.put("sign", sign.toLowerCase());
        }
        return map;
    }

    /** The extra headers of a stats upload: the signature of its JSON content (see buildSignParams). */
    public static HashMap getHeaders(String content) {
        return buildSignParams(content);
    }

    /** The cache file name of a url (see getCacheFileName): the name the video cache stores it under. */
    public static String hashKey(String url) {
        return getCacheFileName(url);
    }

    public static String getStatUrl() {
        return UrlHelper.appendParams(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "stat", "/api/stat"),
                new HashMap<>());
    }

    @Override
    public Object a() {
        // Each call yields a new, empty map sorted by key.
        return new ConcurrentSkipListMap();
    }

    @Override 
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
    }

    @Override
    public Object apply(Object obj) {
        if (type != 17) {
            // Other types expect a PermissionResult, and any other argument throws
            // ClassCastException.
            return ((PermissionResult) obj).value;
        } else {
            return obj;
        }
    }

    @Override
    public Object create() {
        return new ShareCallbackAdapter();
    }

    @Override
    public Object get() {
        return BlurUtils.failedDataSource(ControllerBuilder.INSTANCE);
    }

    /**
     * The user-id callbacks do nothing.
     */
    @Override
    public void onSetUserIDFailure(String error) {
    }

    @Override
    public void onSetUserIDSuccess() {
    }

    @Override
    public void release(Object obj) {
        // Any IOException from closing is swallowed; an argument that is not Closeable throws
        // ClassCastException.
        try {
            CloseUtils.close((Closeable) obj);
        } catch (IOException e) {
        }
    }

    @Override
    public String toString() {
        if (type != 17) {
            return super.toString();
        } else {
            return "IdentityFunction";
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
    }

    @Override
    public void onFailure2(int i, String str) {
    }

    @Override
    public void onSuccess4(Object obj) {
        EmptyResult result = (EmptyResult) obj;
    }

    @Override
    public int getIntValue(Object obj) {
        return ((IntHolder) obj).value;
    }

    /**
     * getJSONObject for fabric, app and features and getString for status, bundle_id and org_id
     * throw JSONException when the key is missing; the opt reads fall back to their defaults.
     */
    @Override
    public Settings parse2(ResultMapper mapper, JSONObject json) throws JSONException {
        json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        JSONObject fabric = json.getJSONObject("fabric");
        JSONObject app = json.getJSONObject("app");
        boolean isNew = "new".equals(app.getString("status"));
        fabric.getString("bundle_id");
        fabric.getString("org_id");
        if (!isNew) {
            Locale locale = Locale.US;
        }
        Locale locale = Locale.US;
        app.optBoolean("update_required", false);
        app.optInt("report_upload_variant", 0);
        app.optInt("native_report_upload_variant", 0);
        SessionSettings sessionSettings = new SessionSettings();
        BadgeCounter sessionLimits = new BadgeCounter(8, 1);
        JSONObject features = json.getJSONObject("features");
        // Report collection defaults to on and ANR collection to off when the flags are absent.
        boolean collectReports = features.optBoolean("collect_reports", true);
        boolean collectAnrs = features.optBoolean("collect_anrs", false);
        Features featureFlags = new Features(collectReports, collectAnrs);
        // Without an explicit expiry, the settings expire after cache_duration seconds.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : System.currentTimeMillis() + cacheDuration * 1000L;
        return new Settings(expiresAt, new AppSettings(), sessionLimits, featureFlags);
    }

    @Override
    public void log(Level level, String str) {
        // Level.OFF messages are dropped; others go to the fixed log tag with the mapped priority.
        if (level != Level.OFF) {
            Log.println(toAndroidLevel(level), "EventBus", str);
        }
    }

    @Override
    public void log(Level level, String str, Throwable th) {
        if (level != Level.OFF) {
            // The stack trace follows the message after a newline.
            Log.println(toAndroidLevel(level), "EventBus", str + "\n" + Log.getStackTraceString(th));
        }
    }

    @Override
    public Intent buildIntent(Context context, String[] strArr) {
        switch (type) {
            case 5:
                return new Intent(context, HistoryActivity.class);
            case 6:
                return new Intent(context, InviteCodeActivity.class);
            default:
                Intent createIntent;
                // strArr[0] is read outside the try, so an empty array throws instead of returning
                // null.
                String str = strArr[0];
                try {
                    Uri parse = Uri.parse(str);
                    long longParam = UrlUtils.getLongParam(parse, "content_id");
                    String stringParam = UrlUtils.getStringParam(parse, "doc_id", null);
                    // Only a positive content_id opens the player; doc_id may be null.
                    if (longParam <= 0) {
                        return null;
                    }
                    createIntent = VideoPlayerActivity.createIntent(context, longParam, stringParam);
                    return createIntent;
                } catch (Exception e) {
                    return null;
                }
        }
    }

    /** Moves the indicator horizontally between two tabs by the given fraction. */
    public void updateIndicatorBounds(TabLayout layout, View startTab, View endTab, float fraction, Drawable indicator) {
        RectF startBounds = getTabContentBounds(layout, startTab);
        RectF endBounds = getTabContentBounds(layout, endTab);
        // Only left and right are interpolated, from the truncated int edges of both tabs; top and
        // bottom keep the indicator's current values.
        indicator.setBounds(AnimUtils.lerp(fraction, (int) startBounds.left, (int) endBounds.left), indicator.getBounds().top,
                AnimUtils.lerp(fraction, (int) startBounds.right, (int) endBounds.right), indicator.getBounds().bottom);
    }
}
