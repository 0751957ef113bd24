package router;

import android.content.Context;
import android.os.Parcelable;

import com.calvedor.app.AdEventHelper;

/**
 * Opens the links of the list views (banners, entries, ads) and formats their counts; the work is
 * AdEventHelper's (the app's one link opener).
 */
public final class UrlRouter {
    private UrlRouter() {
    }

    /** Opens a link: a deep link of the app, a web page in the in-app browser, else the system. */
    public static boolean openUrl(Context context, String from, String url, boolean trusted) {
        return AdEventHelper.openUrl(context, from, url, trusted);
    }

    /** An advert link: its market link first, then its click link as the open type says. */
    public static boolean openUrl(Context context, String clickUrl, String marketUrl, int openType, Parcelable sources) {
        return AdEventHelper.openUrl(context, clickUrl, marketUrl, openType, sources);
    }

    /**
     * Same call as the four-argument openUrl.
     */
    public static boolean open(Context context, String from, String url, boolean trusted) {
        return AdEventHelper.openUrl(context, from, url, trusted);
    }

    /** A link clicked inside a page that asks for a new window: it opens on its own screen. */
    public static boolean openUrlInNewWindow(Context context, String from, String url, boolean trusted) {
        // Same AdEventHelper.openUrl call as openUrl; this method adds nothing for the new window.
        return AdEventHelper.openUrl(context, from, url, trusted);
    }

    /** A page's link that goes out of the page (market or system browser by its open type). */
    public static boolean openUrlOutside(Context context, String clickUrl, String marketUrl, int openType, Parcelable sources) {
        // Same call as the advert openUrl.
        return AdEventHelper.openUrl(context, clickUrl, marketUrl, openType, sources);
    }

    /** An app-local link ("xblocal:"). */
    public static boolean openLocalUrl(Context context, String from, String url, boolean trusted) {
        // Goes to AdEventHelper.openLocalUrl, not openUrl.
        return AdEventHelper.openLocalUrl(context, from, url, trusted);
    }

    /** The url a signed-in page is opened with (it carries the user). */
    public static String buildUrl(String url) {
        return AdEventHelper.buildLoginUrl(url);
    }

    /** A page url the web view is about to load with the user in it. */
    public static String markUserUrl(String url) {
        return AdEventHelper.trackUrl(url);
    }

    public static String appendQueryParameter(String url, String key, String value) {
        return AdEventHelper.appendParam(url, key, value);
    }

    /** The url decoded, as the web view reports its pages; the url itself when it can't be decoded. */
    public static String normalizeUrl(String url) {
        // URLDecoder.decode(String) uses the platform default charset, and "+" becomes a space:
        // "a%20b+c" gives "a b c". A malformed escape such as "%zz", or a null url, throws; the
        // catch then gives the url back unchanged.
        try {
            return java.net.URLDecoder.decode(url);
        } catch (Exception e) {
            return url;
        }
    }

    /** The text zoom of the article pages, from the font size setting. */
    public static float getTextScale(Context context) {
        // context is not read; the scale comes from AdEventHelper alone.
        return AdEventHelper.getFontScale();
    }

    public static String formatReadNum(Context context, long count) {
        // context is passed on, unlike formatCount.
        return AdEventHelper.formatReadNum(context, count);
    }

    public static String formatCount(long count) {
        return AdEventHelper.formatCount(count);
    }
}
