package com.calvedor.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;

import com.calvedor.views.WebViewActivity;
import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.NewsDetailMultiProcessActivity;

import java.io.File;

import http.HttpClient;

/**
 * Intents to open articles and web pages, and to share text or an image with a given app
 * (Messenger, Messenger Lite, LINE, Zalo, WhatsApp) or through the system chooser. The image
 * shares answer 0 on success and a non-zero code when the app is missing (1) or failed (2).
 */
public final class ShareIntents {
    private static final String PKG_MESSENGER = "com.facebook.orca";
    private static final String PKG_MESSENGER_LITE = "com.facebook.mlite";
    private static final String PKG_LINE = "jp.naver.line.android";
    private static final String PKG_ZALO = "com.zing.zalo";
    private static final String PKG_WHATSAPP = "com.whatsapp";

    private ShareIntents() {
    }

    /**
     * The article screen for an article known by id (multi-process variant when the config turns
     * it on and the device supports it). The ids go in the "extras" bundle.
     */
    public static Intent createNewsDetailIntent(Context context, long contentId, String docId, String title, String link) {
        // The multi-process screen needs both the config switch and device support.
        Class<?> cls = AppConfigManager.isMultiProcess(context) && AppConfigManager.isMultiProcessSupported()
                ? NewsDetailMultiProcessActivity.class : NewsDetailActivity.class;
        Intent intent = new Intent(context, cls);
        Bundle extras = new Bundle();
        extras.putLong(NewsDetailActivity.EXTRA_CONTENT_ID, contentId);
        extras.putString(NewsDetailActivity.EXTRA_DOC_ID, docId);
        extras.putString(NewsDetailActivity.EXTRA_TITLE, title);
        extras.putString(NewsDetailActivity.EXTRA_LINK, link);
        // The ids sit in a nested bundle under EXTRA_EXTRAS, not in the top-level extras.
        intent.putExtra(NewsDetailActivity.EXTRA_EXTRAS, extras);
        return intent;
    }

    public static Intent createWebViewIntent(Context context, Parcelable sources, String url, String title, boolean trusted) {
        return WebViewActivity.createIntent(context, sources, url, title, trusted);
    }

    /** The system screen where the user lets the app change system settings. */
    public static void openWriteSettings(Context context, String packageName) {
        // The "package:" URI opens the settings screen for that one package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + packageName));
        start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        // Without an activity the start needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    private static boolean installed(Context context, String pkg) {
        return AdEventHelper.isAppInstalled(context, pkg);
    }

    private static Intent imageIntent(Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        // The read grant lets the receiving app open a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Intent textIntent(String text, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String body = text == null ? "" : text;
        // The image URL is added on its own line unless the text already holds it. Null text
        // becomes empty, so "Hi" gives "Hi\n" followed by the URL.
        if (!TextUtils.isEmpty(imageUrl) && !body.contains(imageUrl)) {
            body = body + "\n" + imageUrl;
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    private static int shareImageTo(Context context, String pkg, Uri image) {
        // Returns 1 when the app is missing, 2 when the start fails and 0 on success.
        if (!installed(context, pkg)) {
            return 1;
        }
        Intent intent = imageIntent(image);
        intent.setPackage(pkg);
        return start(context, intent) ? 0 : 2;
    }

    public static int shareImageToMessenger(Context context, Uri image) {
        return shareImageTo(context, PKG_MESSENGER, image);
    }

    public static int shareImageToZalo(Context context, Uri image) {
        return shareImageTo(context, PKG_ZALO, image);
    }

    /** Shares a picture file with LINE. */
    public static int shareToLine(Context context, String path) {
        // Path problems return 2, even before the LINE install check.
        if (TextUtils.isEmpty(path)) {
            return 2;
        }
        Uri uri = HttpClient.getFileUri(context, new File(path));
        if (uri == null) {
            return 2;
        }
        return shareImageTo(context, PKG_LINE, uri);
    }

    public static void shareImageChooser(Context context, Uri image) {
        start(context, Intent.createChooser(imageIntent(image), null));
    }

    public static void shareTextChooser(Context context, String text, String imageUrl) {
        start(context, Intent.createChooser(textIntent(text, imageUrl), null));
    }

    public static boolean shareTextToZalo(Context context, String text, String imageUrl) {
        if (!installed(context, PKG_ZALO)) {
            return false;
        }
        Intent intent = textIntent(text, imageUrl);
        intent.setPackage(PKG_ZALO);
        return start(context, intent);
    }

    public static boolean shareToMessengerLite(Context context, String text, String imageUrl) {
        if (!installed(context, PKG_MESSENGER_LITE)) {
            return false;
        }
        Intent intent = textIntent(text, imageUrl);
        intent.setPackage(PKG_MESSENGER_LITE);
        return start(context, intent);
    }

    /** Opens WhatsApp with the (URL-encoded) text ready to send. */
    public static boolean shareToWhatsapp(Context context, String encodedText) {
        if (!installed(context, PKG_WHATSAPP)) {
            return false;
        }
        // The text goes into the URI as it is, so it must already be URL-encoded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send?text=" + encodedText));
        intent.setPackage(PKG_WHATSAPP);
        return start(context, intent);
    }
}
