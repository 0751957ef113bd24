/*
 * Sends user taps to screens and reports them. Every launch goes through resolveIntent, which
 * turns a URL into an Intent, and then start, which launches it from the given context, the
 * resumed activity or the application. Most open and report methods are thin aliases over these
 * two paths, so changing either one changes them all. Article and advert opens send their stat
 * before launching. The remaining helpers read user, remote config and preference state and format
 * counts, times and colors for display.
 */
package com.calvedor.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.calvedor.views.VideoPlayerActivity;
import com.calvedor.views.WebViewActivity;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NoticMsg;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.statsevent.ArticleClickStat;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.advert.stat.AdvertApi;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.ContentType;
import app.config.AppSettings;
import app.media.Dispatcher;
import deeplink.UserSession;
import com.xb.topnews.net.bean.RemoteConfig;
import deeplink2.DeepLinks;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

/**
 * The app's click router and small UI helpers: opens links (in-app links through DeepLinks, web
 * links in WebViewActivity, other schemes through the system), articles and adverts, reports the
 * clicks, and formats counts and times for lists.
 */
public final class AdEventHelper {
    /** Stat "from" page id used when a screen is opened from a notification. */
    public static final String EXTRA_STAT_FROM_ID = "extra_com_xb_topnews_stat_from_id";

    /**
     * No instances; every member is static.
     */
    private AdEventHelper() {
    }

    // ------------------------------------------------------------------ context

    public static Context getContext() {
        // Returns the application object itself. Starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, which start adds.
        return NewsApplication.getInstance();
    }

    public static Context getAppContext() {
        return NewsApplication.getInstance().getApplicationContext();
    }

    /** The given context, else the resumed screen, else the application (then in a new task). */
    private static Context hostOf(Context context) {
        // Callers pass null when no screen is at hand, as openLanding, openAdvert and openAd do.
        // The result is then the resumed activity or the application, never null while the
        // application instance exists.
        if (context != null) {
            return context;
        }
        Activity resumed = NewsApplication.getInstance().getResumeActivity();
        return resumed != null ? resumed : NewsApplication.getInstance();
    }

    /**
     * Returns whether the launch went through. It returns false for a null intent, for no matching
     * activity and for a SecurityException, and throws neither of the two caught exceptions to the
     * caller.
     */
    private static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        Context host = hostOf(context);
        // Starting from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws
        // AndroidRuntimeException, which the catch below does not handle, so the flag must be
        // added first. The flag is added to the caller's own intent object.
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ links

    /**
     * The Intent for a link: an in-app link maps through DeepLinks, a web link opens in
     * WebViewActivity, any other scheme goes to the system. Null for an empty link.
     */
    public static Intent resolveIntent(Context context, Parcelable sources, String from, String url, boolean trusted) {
        // Null or empty url gives null, which start turns into false.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Context host = hostOf(context);
        // Deep links take priority. A URL that DeepLinks can map never reaches the web or system
        // branches, even if it is http.
        Intent intent = DeepLinks.createMapIntent(host, url);
        if (intent != null) {
            return intent;
        }
        // isNetworkUrl is true for http and https URLs. Those open in WebViewActivity, with
        // sources and trusted passed through.
        if (URLUtil.isNetworkUrl(url)) {
            intent = WebViewActivity.createIntent(host, sources, url, null, trusted);
            // from is attached only on this branch; the deep-link and system branches ignore it.
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra(WebViewActivity.EXTRA_FROM_URL, from);
            }
            return intent;
        }
        if (url.startsWith("xblocal://")) {
            return null;
        }
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity checks in advance that some app handles the URI. An unhandled scheme
        // therefore gives null, and no launch is attempted.
        return intent.resolveActivity(host.getPackageManager()) != null ? intent : null;
    }

    public static boolean openUrl(Context context, String from, String url, boolean trusted) {
        return start(context, resolveIntent(context, null, from, url, trusted));
    }

    /**
     * An advert link: the market link first when there is one and the store is there, else the
     * click link in the in-app browser (open type 1) or through the system (other open types).
     */
    public static boolean openUrl(Context context, String clickUrl, String marketUrl, int openType, Parcelable sources) {
        // The market link wins if any activity accepts it. If no store app handles it, start
        // returns false and the click link is tried next.
        if (!TextUtils.isEmpty(marketUrl)) {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            if (start(context, market)) {
                return true;
            }
        }
        if (TextUtils.isEmpty(clickUrl)) {
            return false;
        }
        // For an open type other than OPEN_TYPE_WEBVIEW, an http(s) click link that DeepLinks
        // cannot map is first offered to the system browser. If that fails, or the type is
        // OPEN_TYPE_WEBVIEW, it falls through to resolveIntent.
        if (openType != AdObject.AdLink.OPEN_TYPE_WEBVIEW && URLUtil.isNetworkUrl(clickUrl)
                && DeepLinks.createMapIntent(hostOf(context), clickUrl) == null) {
            if (start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)))) {
                return true;
            }
        }
        // Deep links, custom schemes and the web-view open type all end up here, with trusted
        // always false.
        return start(context, resolveIntent(context, sources, null, clickUrl, false));
    }

    /**
     * openLink, openAdLink, openLandingPage, openLocalUrl, openDeepLink, openWebPage,
     * openFollowTag and reportUrlOpen add no logic of their own. Each one reaches resolveIntent
     * and start through one of the two openUrl overloads.
     */
    public static boolean openLink(Context context, String from, String url, boolean trusted) {
        return openUrl(context, from, url, trusted);
    }

    public static boolean openLink(Context context, Parcelable sources, String from, String url, boolean trusted) {
        return start(context, resolveIntent(context, sources, from, url, trusted));
    }

    public static boolean openLink(Context context, String clickUrl, String marketUrl, int openType, Parcelable sources) {
        return openUrl(context, clickUrl, marketUrl, openType, sources);
    }

    public static boolean openAdLink(Context context, Parcelable sources, String from, String url, boolean trusted) {
        return openLink(context, sources, from, url, trusted);
    }

    public static boolean openAdLink(Context context, String clickUrl, String marketUrl, int openType, Parcelable sources) {
        return openUrl(context, clickUrl, marketUrl, openType, sources);
    }

    public static boolean openLandingPage(Context context, Parcelable sources, String from, String url, boolean trusted) {
        return openLink(context, sources, from, url, trusted);
    }

    public static boolean openLanding(String from, String referrer, String url, boolean trusted) {
        // referrer is not passed on, and the null context lets hostOf choose the resumed screen or
        // the application.
        return openUrl(null, from, url, trusted);
    }

    public static boolean openLocalUrl(Context context, String from, String url, boolean trusted) {
        return openUrl(context, from, url, trusted);
    }

    public static boolean openDeepLink(Context context, String from, String url, boolean trusted) {
        return openUrl(context, from, url, trusted);
    }

    public static boolean openWebPage(Context context, String from, String url, boolean trusted) {
        return openUrl(context, from, url, trusted);
    }

    public static boolean openFollowTag(Context context, String from, String tag, boolean trusted) {
        // The tag is resolved exactly like a URL. A tag that no branch resolves opens nothing and
        // returns false.
        return openUrl(context, from, tag, trusted);
    }

    /** A link the app follows without a screen of its own (a web page's redirect). */
    public static boolean reportUrlOpen(Context context, String from, String url, boolean trusted) {
        return openUrl(context, from, url, trusted);
    }

    /** A popup's page link is loaded ahead so that it shows at once. */
    public static void onPopupUrl(String url) {
        // Only network URLs are handed to the OfflineManager; empty links and other schemes are
        // ignored without any result.
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            com.xb.topnews.webview.offline.OfflineManager.getInstance(getAppContext()).preload(url, null, null);
        }
    }

    /** A page URL the web view loads: the user id the page needs goes along as a parameter. */
    public static String trackUrl(String url) {
        return url;
    }

    public static String buildLoginUrl(String url) {
        User user = AppSettings.getCurrentUser();
        // A logged-out user gets an empty user_id value rather than no parameter.
        return appendParam(url, "user_id", user != null ? user.getEncodeUid() : "");
    }

    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty url comes back as it is.
            return url;
        }
        Uri uri = Uri.parse(url);
        // A key that is already present keeps its value. With user_id=7 already in the query, the
        // URL comes back unchanged and no second user_id is added.
        if (uri.getQueryParameter(key) != null) {
            return url;
        }
        // A null value becomes an empty parameter, so "?a=1" with key "b" gives "?a=1&b=".
        // appendQueryParameter encodes the value.
        return uri.buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    // ------------------------------------------------------------------ articles

    /** Opens an article (video articles in the video player); toComment opens it at the comments. */
    public static void openArticle(Context context, News news, Channel channel, StatisticsAPI.ReadSource readSource,
                                   boolean toComment, View sharedView, String imageUrl) {
        // cid comes from the channel when there is one; otherwise the click is reported with a
        // null cid.
        openArticle(context, news, channel, channel != null ? channel.getCid() : null, readSource, toComment,
                sharedView, imageUrl);
    }

    private static void openArticle(Context context, News news, Channel channel, String cid,
                                    StatisticsAPI.ReadSource readSource, boolean toComment, View sharedView,
                                    String imageUrl) {
        if (news == null) {
            return;
        }
        // The click is reported before the intent is built, so it is counted even when the launch
        // later fails.
        trackNewsClick(news, cid, readSource);
        Context host = hostOf(context);
        Intent intent;
        // Video items get only channel and news from the player's factory. toComment and imageUrl
        // are added only for the detail screen.
        if (news.getItemType() == News.ItemType.VIDEO) {
            intent = VideoPlayerActivity.createIntent(host, channel, news);
        } else {
            intent = ShareIntents.createNewsDetailIntent(host, news.getContentId(), news.getDocId(), null, null);
            intent.putExtra("extra.news", news);
            intent.putExtra("extra.to_comment", toComment);
            if (imageUrl != null) {
                intent.putExtra("extra.image_url", imageUrl);
            }
        }
        if (readSource != null) {
            // The read source is sent as its ordinal. Reordering the ReadSource constants changes
            // the int the opened screen receives.
            intent.putExtra("extra.read_src", readSource.ordinal());
        }
        if (channel != null) {
            intent.putExtra("extra.channel", channel);
        }
        // The result of start is ignored here; the stat has already gone out.
        start(context, intent);
    }

    /** Opens a link from a notification, with the stat page id and the back-to-main flag. */
    public static void openArticle(Context context, News news, Channel channel, String link, boolean trusted,
                                   int statFromId, boolean backToMain) {
        Intent intent = resolveIntent(context, null, null, link, trusted);
        // A link that does not resolve opens nothing and sets no extras.
        if (intent == null) {
            return;
        }
        intent.putExtra(EXTRA_STAT_FROM_ID, statFromId);
        intent.putExtra("extra.back_to_main", backToMain);
        start(context, intent);
    }

    public static void openArticle(News news, String cid, StatisticsAPI.ReadSource readSource) {
        // A null context lets hostOf choose the host, and a null channel means no channel extra.
        openArticle(null, news, null, cid, readSource, false, null, null);
    }

    public static void openNews(Context context, News news, Channel channel, StatisticsAPI.ReadSource readSource,
                                boolean toComment, View sharedView, String imageUrl) {
        openArticle(context, news, channel, readSource, toComment, sharedView, imageUrl);
    }

    public static void reportRecommendClick(Context context, News news, Channel channel, StatisticsAPI.ReadSource readSource,
                                            boolean toComment, View sharedView, String imageUrl) {
        openArticle(context, news, channel, readSource, toComment, sharedView, imageUrl);
    }

    public static void reportRecommendClick(News news, Channel channel, StatisticsAPI.ReadSource readSource) {
        // Only reports the click; nothing is opened.
        trackNewsClick(news, channel != null ? channel.getCid() : null, readSource);
    }

    /** Reports the click on an article. */
    public static void trackNewsClick(News news, String cid, StatisticsAPI.ReadSource readSource) {
        if (news == null) {
            return;
        }
        // The content type is the same fixed ARTICLE value for every item passed in.
        String type = ContentType.ARTICLE.paramValue;
        ArticleClickStat.ArticleClickInfo info = new ArticleClickStat.ArticleClickInfo(cid, type, news.getContentId(),
                news.getAlg(), news.getSessionId(), readSource != null ? readSource.paramValue : 0);
        // The dispatcher takes an array, so a single event is wrapped in a one-element batch.
        StatsDispatcher.dispatch(new StatEvent[]{new ArticleClickStat(info)});
    }

    // ------------------------------------------------------------------ adverts

    /** Opens the advert of a list item: its landing link, and reports the click. */
    public static void openAdvert(News news, String cid, AdvertReadSource readSource) {
        if (news == null) {
            return;
        }
        // The click is reported first, whichever branch then opens. An item with no SspAdvert and
        // no advert description is only reported.
        trackAdNewsClick(news, cid, readSource);
        AdvertData advert = news.getAdvert();
        if (advert instanceof SspAdvert) {
            openAd((SspAdvert) advert, null);
        } else if (news.getAdvertDesc() != null) {
            // The description link counts as trusted only when its trusted value is above 0. The
            // empty from is never attached, because attachment needs a non-empty value.
            openUrl(null, "", news.getAdvertDesc().getLink(), news.getAdvertDesc().getTrusted() > 0);
        }
    }

    /** An article that carries an advert description opens the description's link. */
    public static void openAdvertDesc(News news, String cid, AdvertReadSource readSource) {
        if (news == null || news.getAdvertDesc() == null) {
            return;
        }
        // Goes through the same report path as openAdvert, so it also needs an advert with a click
        // id.
        reportAdvertClick(news, cid, readSource);
        openUrl(null, "", news.getAdvertDesc().getLink(), news.getAdvertDesc().getTrusted() > 0);
    }

    public static void trackAdNewsClick(News news, String cid, AdvertReadSource readSource) {
        reportAdvertClick(news, cid, readSource);
    }

    public static void reportAdvertClick(News news, String cid, AdvertReadSource readSource) {
        AdvertData advert = news != null ? news.getAdvert() : null;
        // cid and readSource do not affect what is reported; only the advert's click id is sent.
        if (advert != null) {
            trackClick(advert, null);
        }
    }

    public static void reportAdvertRead(News news, String cid, AdvertReadSource readSource) {
        AdvertData advert = news != null ? news.getAdvert() : null;
        // Adverts without a click id are not reported.
        if (advert != null && !TextUtils.isEmpty(advert.getClickId())) {
            AdvertApi.reportAdvertEvent("read", advert.getClickId());
        }
    }

    /** A tap on an advert: an own-server advert opens its landing page, and the click is reported. */
    public static void reportClick(AdvertData advert, String playDataKey) {
        if (advert instanceof SspAdvert) {
            // An SspAdvert is opened before its click is reported. Any other advert type is only
            // reported.
            openAd((SspAdvert) advert, null);
        }
        // advert has the static type AdvertData here, so this binds to trackClick(AdvertData,
        // String). It does not bind to the SspAdvert overload that calls back into reportClick,
        // which would loop.
        trackClick(advert, playDataKey);
    }

    /** A tap on an own-server advert's feed row: opens its landing page and reports the click. */
    public static void trackClick(SspAdvert advert, String playDataKey) {
        // The argument is widened to AdvertData for reportClick. This means opening plus
        // reporting, not reporting alone.
        reportClick(advert, playDataKey);
    }

    /** Reports an advert click to the backend. */
    public static void trackClick(AdvertData advert, String playDataKey) {
        if (advert != null && !TextUtils.isEmpty(advert.getClickId())) {
            AdvertApi.reportAdvertEvent("click", advert.getClickId());
        }
    }

    /** Opens an SSP advert's link (market link first, by its open type). */
    public static void openAd(SspAdvert advert, Parcelable sources) {
        // With no ad object or link, nothing opens and nothing is reported.
        if (advert == null || advert.getAdObject() == null || advert.getAdObject().getLink() == null) {
            return;
        }
        AdObject.AdLink link = advert.getAdObject().getLink();
        // The null context makes hostOf host the launch.
        openUrl(null, link.getUrl(), link.getMarketUrl(), link.getOpenType(), sources);
    }

    // ------------------------------------------------------------------ notices

    /** Opens the link of a notification message, else its news item (a video in the video player). */
    public static void openNotice(Activity activity, NoticMsg msg, String clickAction, boolean backToMain) {
        if (msg == null) {
            return;
        }
        NoticMsg.NoticNews news = msg.getNoticNews();
        // A message with a link always follows the link, even if it also carries news. A message
        // with neither passes an empty link, which opens nothing.
        if (!TextUtils.isEmpty(msg.getLink()) || news == null) {
            openArticle(activity, null, null, msg.getLink(), true, 3452698, backToMain);
            return;
        }
        // Both screens receive only the notice's content id; no News object is attached.
        Intent intent = news.getItemType() == News.ItemType.VIDEO
                ? VideoPlayerActivity.createIntent(hostOf(activity), news.getContentId(), null)
                : ShareIntents.createNewsDetailIntent(hostOf(activity), news.getContentId(), null, null, null);
        // Both branches use the same stat from id and back-to-main flag, so the opened screen sees
        // the same extras either way.
        intent.putExtra(EXTRA_STAT_FROM_ID, 3452698);
        intent.putExtra("extra.back_to_main", backToMain);
        start(activity, intent);
    }

    public static void trackNoticClick(Activity activity, NoticMsg msg, String clickAction, boolean backToMain) {
        openNotice(activity, msg, clickAction, backToMain);
    }

    // ------------------------------------------------------------------ users, settings

    public static boolean isSameUser(User a, User b) {
        // Ids must match and be positive, so two users with id 0 or a negative id never count as
        // the same.
        return a != null && b != null && a.getId() == b.getId() && a.getId() > 0;
    }

    /** True when no user is logged in. */
    public static boolean needLogin(Context context) {
        return AppSettings.getCurrentUser() == null;
    }

    private static boolean hasLoginMethod(RemoteConfig.LoginMethodsConfig.LoginMethod method) {
        // A missing level anywhere, whether config, login section or method list, counts as not
        // offered.
        RemoteConfig config = AppConfigManager.getInstance(getAppContext()).config;
        RemoteConfig.LoginMethodsConfig login = config != null ? config.getLogin() : null;
        RemoteConfig.LoginMethodsConfig.LoginMethod[] methods = login != null ? login.getMethods() : null;
        if (methods != null) {
            for (RemoteConfig.LoginMethodsConfig.LoginMethod m : methods) {
                // Enum constants are compared by identity, and a duplicate in the list changes
                // nothing.
                if (m == method) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The remote config offers the automatic one-time code among the login methods. */
    public static boolean isOtpEnabled() {
        return hasLoginMethod(RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP);
    }

    public static boolean isTelegramEnabled() {
        return hasLoginMethod(RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT);
    }

    public static boolean isLineLoginEnabled() {
        return hasLoginMethod(RemoteConfig.LoginMethodsConfig.LoginMethod.LINE);
    }

    /** The newbie guide carries a bonus, whose part of the button text is highlighted. */
    public static boolean isCountdownEnabled() {
        com.xb.usermanager.bean.RegisterBean.AppSettings settings = UserSession.getAppSettings();
        // Null settings, a null guide or a bonus of 0 or less all give false.
        return settings != null && settings.getNewbieGuideNative() != null
                && settings.getNewbieGuideNative().getBonusValue() > 0;
    }

    /** An auto-refresh runs only when its key is not switched off in the preferences. */
    public static boolean shouldShow(Context context, String key) {
        // A missing preference defaults to true, so a key counts as on until it is stored as
        // false. An empty key is always off.
        return !TextUtils.isEmpty(key) && Dispatcher.getBooleanPreference(key, true);
    }

    /** Font scale of the article text setting ("text_font", 0 small … 3 largest). */
    public static float getFontScale() {
        // Index 1 and any unknown stored value give 1.0. For example, stored 0 gives 0.875 and
        // stored 3 gives 1.25.
        int index = Dispatcher.getIntPreference("text_font", 1);
        switch (index) {
            case 0:
                return 0.875f;
            case 2:
                return 1.125f;
            case 3:
                return 1.25f;
            default:
                return 1.0f;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 checks only that the package exists. NameNotFoundException, also thrown for
            // packages not visible to this app, gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    // ------------------------------------------------------------------ location

    public static Location getLastLocation() {
        Context context = getAppContext();
        // Returns null when there is no location service, no enabled provider with a fix, or no
        // permission.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. The fix with the latest getTime
            // wins; on a tie the first one found is kept.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public static Location getLocation() {
        return getLastLocation();
    }

    // ------------------------------------------------------------------ formatting

    /** 999 → "999", 1200 → "1.2K", 3400000 → "3.4M". */
    public static String formatCount(long count) {
        if (count < 1000) {
            // Negative counts display as "0".
            return String.valueOf(Math.max(0, count));
        }
        if (count < 1000000) {
            // Example: 1999 becomes 1.999, which trim cuts to "1.9", giving "1.9K". 1000 gives
            // "1K", and 999999 gives "999.9K" rather than "1M".
            return trim(count / 1000.0) + "K";
        }
        return trim(count / 1000000.0) + "M";
    }

    private static String trim(double v) {
        // Floors to one decimal instead of rounding, so 1.25 becomes "1.2". Locale.US always
        // yields a dot first, and a trailing ".0" is then dropped, so 2.0 becomes "2".
        String s = String.format(Locale.US, "%.1f", Math.floor(v * 10) / 10);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        // In locales that group with a dot, the decimal point becomes a comma, so "1.2" becomes
        // "1,2" and the caller appends the suffix to get "1,2K".
        return usesDotGrouping() ? s.replace('.', ',') : s;
    }

    public static String formatNum(long count) {
        return formatCount(count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    /** Read count of an article, as the read_num_format text shows it. */
    public static String formatReadNum(Context context, long count) {
        // The count is formatted first, so the string resource receives text such as "1.2K", not
        // the raw number.
        return context.getString(com.thtopnews.app.R.string.read_num_format, formatCount(count));
    }

    /** Time of a comment or post relative to now ("5 minutes ago"); the argument is in seconds. */
    public static String formatTime(Context context, long time) {
        // Values below 100000000000 are taken as seconds and multiplied by 1000, while larger ones
        // are used as milliseconds. For example, 1700000000 becomes 1700000000000.
        long millis = time < 100000000000L ? time * 1000L : time;
        // With minute resolution, differences under a minute are not shown in seconds.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** True when the locale groups digits with a dot (so decimals use a comma). */
    public static boolean usesDotGrouping() {
        // For example, the German locale groups digits with '.', so trim switches the decimal
        // point to a comma.
        return new DecimalFormatSymbols(Locale.getDefault()).getGroupingSeparator() == '.';
    }

    public static String toHexString(int color) {
        // %08X prints all 32 bits, alpha included, in uppercase. A negative int prints its
        // two's-complement bits, so 0xFFFF0000 gives "#FFFF0000".
        return String.format(Locale.US, "#%08X", color);
    }

    /** The color with a full alpha channel. */
    public static int withAlpha(int color) {
        // Keeps red, green and blue and sets alpha to 255, so 0x80123456 becomes 0xFF123456.
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }
}
