/*
 * Maps incoming link strings to screens. Each constant pairs a regular expression with a
 * UrlIntentBuilder, and createMapIntent walks the constants in declaration order, returning the
 * intent from the first match whose builder gives a non-null result. Matching runs find on the
 * anchored pattern and hands the builder every capture group, with index 0 holding the matched
 * text. App-scheme patterns build their scheme from AppSettings.getUserProduct when the enum is
 * first initialized; the others use the fixed xblocal scheme or an http(s) host.
 */
package deeplink2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import actions.IntentAction;
import app.cache.CacheManager;
import cache.ScreenAction;
import app.callback2.MoreActionType;
import app.common.AdCacheManager;
import app.config.AppSettings;
import app.image3.AppBridgeHandler;
import app.image3.EmptyAction;
import mapper.ResultMapper;
import app.misc.CacheKeyUtil;
import pages.PageAction;

public enum DeepLinks {

  FEEDBACK(
      Pattern.compile("^https://1\\.portal.example/feedback/feedback\\.html$"),
      new MoreActionType(6)),

  /**
   * The product value becomes capture group 1, so the builder receives two strings, such as the
   * full link and its scheme.
   */
  DP_FEEDBACK(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://feedback/?$"),
      new IntentAction(7)),

  ARTICLE(
      Pattern.compile("^https?://news\\.site\\.example/v1/article/(\\d+)/\\S+$"),
      new MoreActionType(7)),

  SHARE_ARTICLE(
      Pattern.compile("^https?://\\S+?/v\\d+/share_article/(\\d+)/\\S+$"),
      new EmptyAction(7)),

  DP_ARTICLE(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://article\\?\\S+$"),
      new AppBridgeHandler(7, (byte) 0)),

  DP_VIDEO(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://video\\?\\S+$"),
      new CacheKeyUtil(7)),

  DP_SHORT_VIDEO(
          Pattern.compile("^(" + AppSettings.getUserProduct() + ")://shortvideo\\?\\S+$"),
          new PageAction(7)),

  DP_COMMENT(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://comment\\?\\S+$"),
      new CacheManager(7)),

  DP_COLLECTION(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://collection/?$"),
      new ScreenAction(7)),

  DP_HISTORY(Pattern.compile(
      "^(" + AppSettings.getUserProduct() + ")://history/?$"),
      new CacheKeyUtil(5)
  ),

  DP_SETTINGS(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://settings/?$"),
      new PageAction(5)),

  DP_PERSONAL(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://personal/?$"),
      new CacheManager(5)),

  DP_LOGIN(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://login/?$"),
      new LoginDeeplinkHandler()),

  DP_HOME(
      Pattern.compile("^xblocal://home\\S*"),
      new ScreenAction(5)),

  DP_OFFER_WALL(
      Pattern.compile("^xblocal://offerwall\\?\\S+$"),
      new AdCacheManager(5)),
  DP_REWARED_VIDEO(
          Pattern.compile("^xblocal://rewardedvideo/(\\w+)\\?\\S+$"),
          new RewardedVideoDeeplinkHandler()),

  DP_REWARED_VIDEO2(
          Pattern.compile("^xblocal://rewardedvideo2\\?\\S+$"),
          new RewardedVideoV2DeeplinkHandler()),

  DP_FOLLOW_USER(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://follow\\?\\S+$"),
          new ResultMapper(5)),

  DP_UNFOLLOW_USER(
      Pattern.compile("^(" + AppSettings.getUserProduct() + ")://unfollow\\?\\S+$"),
          new IntentAction(6)),

  WEBVIEW(
          Pattern.compile("^xblocal://webview\\?\\S+$"),
          new EmptyAction(6)),

  RECRUIT_POSTER(
          Pattern.compile("^xblocal://share_poster/?$"),
          new AppBridgeHandler(6, (byte) 0)),

  INVITE_CODE(
          Pattern.compile("^xblocal://invite_code/?$"),
          new CacheKeyUtil(6)),
  /**
   * Like DP_HOME this has no $ anchor, so params[0] is the link only up to its first whitespace.
   */
  DP_BOUTIQUE_ARTICLES(
          Pattern.compile("^xblocal://boutique/articles\\?\\S+"),
          new BoutiqueNewsDeeplinkHandler()),

  SEARCH(
          Pattern.compile("^xblocal://search\\?\\S+$"),
          new PageAction(6)),

  RECEIVE_REWARD(
          Pattern.compile("^xblocal://reward_pupop_window\\?\\S+$"),
          new CacheManager(6)),
  RECEIVE_REWARD2(
          Pattern.compile("^xblocal://reward_pupop_window_v2\\?\\S+$"),
          new ScreenAction(6)),

  CONSOLATION_REWARD(
          Pattern.compile("^xblocal://consolation_reward\\?\\S+$"),
          new AdCacheManager(6)),

  HOTLIST_NEWS(
          Pattern.compile("^xblocal://hotlist_news\\?\\S+$"),
          new TrendNewsDeeplinkHandler()),
  HOME_MINI_ACTIVITY(
          Pattern.compile("^xblocal://mini_entry/second$"),
          new ResultMapper(6));




    private final Pattern pattern;
  /**
   * Builds the intent from the groups that getParams extracts for this constant.
   */
  private final UrlIntentBuilder urlMapIntent;

  DeepLinks(Pattern pattern, UrlIntentBuilder urlMapIntent) {
    this.pattern = pattern;
    this.urlMapIntent = urlMapIntent;
  }

  /**
   * A matching constant whose builder returns null does not stop the search; null comes back when
   * nothing matches or the url is empty.
   */
  public static Intent createMapIntent(Context from, String url) {
    for (DeepLinks deepLink : values()) {
      String[] params = deepLink.getParams(url);
      if (params != null) {
        Intent intent = deepLink.urlMapIntent.buildIntent(from, params);
        if (intent != null) {
          return intent;
        }
      }
    }
    return null;
  }

  /**
   * Treats null or empty input as no match; otherwise reports whether find succeeds.
   */
  private static boolean isPatternMatcher(Pattern pattern, String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    final Matcher matcher = pattern.matcher(str);
    final boolean match = matcher.find();
    return match;
  }



  /**
   * Calls this constant's builder directly with whatever getParams returns, which is null when the
   * url is empty or does not match.
   */
  public Intent createIntent(Context from, String url) {
    return urlMapIntent.buildIntent(from, getParams(url));
  }

  public String[] getParams(String url) {
    String[] groups = null;
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    Matcher matcher = pattern.matcher(url);
    if (matcher.find()) {
      int count = matcher.groupCount() + 1;
      groups = new String[count];
      for (int i = 0; i < count; i++) {
        groups[i] = matcher.group(i);
      }
    }
    return groups;
  }

  /**
   * Only tests for a match and builds no groups.
   */
  public boolean isPattern(String url) {
    return isPatternMatcher(pattern, url);
  }

}
