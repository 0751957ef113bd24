package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xb.topnews.offerwall.OfferWallActivity;
import com.xb.topnews.views.reward.ExitRewardActivity;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;

import app.image.ResponseCallback;
import deeplink2.UrlIntentBuilder;
import functional.ValueConsumer;

/**
 * The file cache of ad assets (videos, images and covers the ad loaders download): one folder,
 * one file per url, named by the MD5 of the url plus its short extension. Downloads are written to
 * "name.tmp" beside it and moved in by {@link #moveToCache}.
 *
 * Instances made with a kind are small callbacks of the app: kind 4 receives the result of the
 * cached-config load, kind 5 maps an "xblocal://offerwall?id=..&placement=.." link to the
 * offer-wall screen, kind 6 maps an "xblocal://consolation_reward?.." link to the reward popup,
 * kind 9 receives the answer of a fire-and-forget report.
 */
public class AdCacheManager implements UrlIntentBuilder, ResponseCallback<Object>, ValueConsumer {

    /** Folder of the cached ad files; set when the first instance is made with a context. */
    public static String cacheDir;
    public static String cachePath;
    public static String cacheDirPath;

    private static AdCacheManager instance;

    public final int kind;

    public AdCacheManager(int kind) {
        this.kind = kind;
    }

    private AdCacheManager(Context context) {
        this.kind = 0;
        // The application context is preferred; the given one is used only when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // getExternalCacheDir gives null when external storage is unavailable; the internal cache
        // is used then.
        File base = app.getExternalCacheDir();
        if (base == null) {
            base = app.getCacheDir();
        }
        File dir = new File(base, "advert");
        if (!dir.exists()) {
            // A failed mkdirs is ignored; lookups then find no files and moves fail.
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        cacheDir = path;
        cachePath = path;
        cacheDirPath = path;
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager(context);
        }
        return instance;
    }

    public static AdCacheManager getCache(Context context) {
        return getInstance(context);
    }

    /** MD5 hex of the url, then "." and its extension when the url ends in one of up to 4 letters. */
    public static String getCacheFileName(String url) {
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String extension = "";
        // Takes up to 4 characters after a last dot past the last slash: ".../a.mp4" gives "mp4";
        // "a.mp4?t=1" gives none.
        if (dot != -1 && dot > slash && dot + 6 > url.length()) {
            extension = url.substring(dot + 1);
        }
        String hash;
        try {
            // Hashes the url in the platform's default charset; 16 bytes give 32 hex digits.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(url.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            hash = sb.toString();
        } catch (Exception e) {
            // The fallback name is the decimal hashCode, which may start with '-'.
            hash = String.valueOf(url.hashCode());
        }
        return extension.isEmpty() ? hash : hash + "." + extension;
    }

    public static String fileNameFor(String url) {
        return getCacheFileName(url);
    }

    /** The cached file of url, or null when it is not (fully) downloaded. */
    public File getCachedFile(String url) {
        if (TextUtils.isEmpty(url) || cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir, getCacheFileName(url));
        // An empty file counts as not downloaded.
        return file.exists() && file.isFile() && file.length() > 0 ? file : null;
    }

    public File getCacheFile(String url) {
        return getCachedFile(url);
    }

    public File getFile(String url) {
        return getCachedFile(url);
    }

    /** Moves a finished download in under the url's name; null when the move fails. */
    public File moveToCache(File downloaded, String url) {
        if (downloaded == null || !downloaded.exists() || TextUtils.isEmpty(url) || cacheDir == null) {
            return null;
        }
        File target = new File(cacheDir, getCacheFileName(url));
        // The old file is removed first; if the rename then fails, neither file remains.
        if (target.exists()) {
            target.delete();
        }
        if (downloaded.renameTo(target)) {
            return target;
        }
        return null;
    }

    @Override
    public Intent buildIntent(Context context, String[] params) {
        if (params == null || params.length == 0) {
            return null;
        }
        try {
            Uri uri = Uri.parse(params[0]);
            switch (kind) {
                case 5: {
                    // A missing or unreadable id gives 0.
                    int id = UrlUtils.getIntParam(uri, "id", 0);
                    String placement = UrlUtils.getStringParam(uri, "placement", null);
                    HashMap<String, String> extras = new HashMap<>();
                    // Every query parameter, id and placement included, is passed on as an extra.
                    for (String name : uri.getQueryParameterNames()) {
                        extras.put(name, uri.getQueryParameter(name));
                    }
                    return OfferWallActivity.createIntent(context, id, placement, extras);
                }
                case 6: {
                    String rewardText = UrlUtils.getStringParam(uri, "reward_text", null);
                    String rewardUrl = UrlUtils.getStringParam(uri, "reward_url", null);
                    return ExitRewardActivity.createIntent(context, rewardText, rewardUrl, false);
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Kind 9: the report needs no answer. */
    @Override
    public void onSuccess(Object result) {
    }

    /** Kind 4: the cached config has been applied; nothing is left to do on the main thread. */
    @Override
    public void accept(Object value) {
    }
}
