/*
 * Holds the remote configuration payload as a tree of plain beans that Gson fills from JSON, with
 * @SerializedName mapping differently named keys onto fields and Lombok generating most accessors.
 * A few getters put defaults in place of missing values, such as the refresh frequency and the
 * location guide interval. Constructors and field initializers set defaults that apply when Gson
 * can call a no-argument constructor. HomeTab, HotListItem and TelegramGuides also implement
 * Parcelable so they can be passed between Android components, writing and reading their fields in
 * one fixed order. getAdConfigs gathers the four network ad sections into one map keyed by network
 * name.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import app.advert.stat.ShareDestination;

@Data
public class RemoteConfig {

    @SerializedName("remote_config")
    private Config config;
    private KeepLive keepLive;
    private AccountSync accountSync;
    private ShareWindow share;
    private NotifyGuide notifyGuide;
    /**
     * Kept as a raw JsonObject, so the section's contents are not checked during parsing and
     * readers must pull out keys themselves.
     */
    private JsonObject uploadLog;
    @SerializedName("webview")
    private WebViewConfig webViewConfig;
    private SearchConfig searchConfig;
    private int pullNotifyInterval;
    private PullNotifyScene[] pullNotifyScenes;
    private boolean disableUnfollow;
    private int ggddCount;
    @SerializedName("facebook_ad")
    private FacebookAdConfig facebookAdConfig;
    @SerializedName("google_ad")
    private GoogleAdConfig googleAdConfig;
    @SerializedName("baidu_ad")
    private BaiduAdConfig baiduAdConfig;
    @SerializedName("appnext_ad")
    private AppnextAdConfig appnextAdConfig;
    @SerializedName("news_report_reads")
    private NewsReportProgressConfig[] newsReportProgressConfigs;
    private boolean maintainClickRecommend;
    @SerializedName("score_config")
    private ScoreConfig scoreConfig;
    private UserVerifyTypeConfig userVerifyTypeConfig;
    private boolean enableVinaphoneLogin;
    private boolean tjstringsEnable;
    /**
     * A JsonElement accepts any JSON shape here, such as an object, array or string, so a reader
     * has to check the element type before use.
     */
    private JsonElement domains;
    @SerializedName("theme")
    private ThemeConfig themeConfig;
    private PrefetchPage[] prefetchPages;
    private CommentConfig commentConfig;
    @SerializedName("tabs")
    private HomeTab[] homeTabs;
    private PreinstallConfig preinstall;
    private boolean lotteryHot;
    @SerializedName("ap_config")
    private LocationGuide locationGuide;
    private ArticleImpConfig articleImpConfig;
    private SplashCfg splashCfg;
    private SspAdvertCfg sspAdvertCfg;
    private HeartbeatConfig heartbeatConfig;
    /**
     * Boxed Boolean, so a missing key leaves null, which a reader can tell apart from an explicit
     * false.
     */
    private Boolean use_new_font;
    @SerializedName("notification")
    private NotificationConfig notificationConfig;
    private AdvancedTools advancedTools;
    private TestFunction testFunction;
    @SerializedName("feed_entry_list")
    private HotListItem[] hotList;
    private DanikulaVideoCache danikulaVideoCache;
    private LoginMethodsConfig login;
    /**
     * A missing pin_push key leaves the int at 0.
     */
    @SerializedName("pin_push")
    private int pinPush;
    private ChannelsData cids;
    private String feedbackUrl;

    @ToString
    public static class FacebookAdConfig extends AdConfig {
    }

    @Getter
    @ToString
    public static class GoogleAdConfig extends AdConfig {
        private String appId;
        private AllianceAdvert.AdLoaderAdType adType;
    }

    @Getter
    @ToString
    public static class BaiduAdConfig extends AdConfig {
        private AllianceAdvert.AdLoaderAdType adType;
        private String configjson;
    }

    @ToString
    public static class AppnextAdConfig extends AdConfig {
    }

    @Getter
    @Setter
    @ToString
    public static class Config {
        private long refreshFreq;
        private String version;

        /**
         * Replaces a zero or negative frequency with ten minutes and writes it back into the
         * field, so this getter has a side effect: for refreshFreq 0 the first call stores and
         * returns 600000 ms, and later calls return the stored value. Lombok skips its own getter
         * because this one is written here.
         */
        public long getRefreshFreq() {
            if (refreshFreq <= 0) {
                refreshFreq = DateUtils.MINUTE_IN_MILLIS * 10;
            }
            return refreshFreq;
        }
    }

    @Data
    public static class KeepLive {
        private boolean keepLive;
        private long reshowNotifyTimeout;
        private int reshowNotifyCount;
        private int notifyMaxWhenBoot;
        private long blockSuspendTime;
        private long blockSuspendShowTime;
        private boolean blockKill;
        private boolean blockService;

        /**
         * Gson runs this no-argument constructor before filling fields, so notifyMaxWhenBoot stays
         * 3 when the JSON omits it; blockService is not set here and keeps false.
         */
        public KeepLive() {
            keepLive = false;
            reshowNotifyTimeout = 0;
            reshowNotifyCount = 0;
            notifyMaxWhenBoot = 3;
            blockSuspendTime = 0;
            blockSuspendShowTime = 0;
            blockKill = false;
        }
    }

    @Getter
    @Setter
    @ToString
    public static class AccountSync {
        private int syncable;
        private int pollFrequency;

        public AccountSync() {
            syncable = 0;
            pollFrequency = 0;
        }
    }

    @Getter
    @ToString
    public static class ShareWindow {
        private String promptText;
        private String promptLink;
        private String promptImg;
        private float imgAspectRatio;
        private boolean enableCopyText;
        private ShareDestination[] channels;

        /**
         * Only channels has a setter; the other fields are read-only once parsed.
         */
        public void setChannels(ShareDestination[] channels) {
            this.channels = channels;
        }
    }

    @Getter
    @Setter
    @ToString
    public static class NotifyGuide {
        private boolean enable;
        private long guideInterval;
        private String guideImage;

        public NotifyGuide() {
            enable = false;
        }
    }

    @Data
    public static class WebViewConfig {
        /**
         * Static, so Gson does not treat it as a JSON field; it is a value to compare layerType
         * against.
         */
        public static final String WEBVIEW_HARDWARE = "hardware";
        private boolean multiProcess;
        /**
         * Stays true when the key is missing, because the implicit no-argument constructor runs
         * this initializer before Gson sets fields.
         */
        private boolean fastPrepare = true;
        private String layerType;
    }

    @Getter
    @Setter
    @ToString
    public static class SearchConfig {
        private boolean enable;
        private LeftButton leftButton;
        private Suggest[] suggests;
        /**
         * Same initializer rule: stays true unless the JSON sets it to false.
         */
        private boolean scrollUpHide = true;

        public SearchConfig() {
            enable = false;
        }

        @Data
        public static class LeftButton {
            private String icon;
            private String url;
        }

        @Data
        public static class Suggest {
            private String text;
        }
    }

    @AllArgsConstructor
    public enum PullNotifyScene {
        @SerializedName("screen_on")
        SCREEN_ON("screen_on"),
        @SerializedName("unlock")
        UNLOCK("unlock");

        public final String paramValue;
    }

    @Getter
    @ToString
    public static class NewsReportProgressConfig {

        public enum ReportReadLogic {
            @SerializedName("and") AND,
            @SerializedName("or") OR,
        }

        private int minTime;
        private int readProgress;
        private ReportReadLogic logic;
        private String actionId;
    }

    @Getter
    @ToString
    public static class ScoreConfig {
        private boolean openScore;
        private String link;
    }

    @Getter
    @ToString
    public static class UserVerifyTypeConfig {
        @Getter
        @ToString
        public static class UserVerifyType {
            private int type;
            private String avatarIcon;
        }

        /**
         * Reads the JSON key verify_type into an array; a missing key leaves it null.
         */
        @SerializedName("verify_type") private UserVerifyType[] verifyTypes;
    }

    @Getter
    public static class ThemeConfig {
        private String appbarBackground;
        private String personalBackground;
    }

    /**
     * There is no no-argument constructor; the generated one takes url then maxAge, in field
     * order.
     */
    @Getter
    @AllArgsConstructor
    public static class PrefetchPage {
        private String url;
        private int maxAge;
    }

    @Getter
    public static class CommentConfig {
        private boolean needSignAgreement;
        private CommentRuleLink commentRuleLink;
        private String[] hintList;
        private boolean defaultRepost;
    }

    @Getter
    @Setter
    @ToString
    public static class HomeTab implements Parcelable {
        /**
         * Each constant's identifier becomes the tab id when a tab is built with HomeTab(type,
         * url).
         */
        public enum HomeTabType {
            @SerializedName("recommend") RECOMMEND("recommend"),
            @SerializedName("follow") FOLLOW("follow"),
            @SerializedName("web") WEB(""),
            @SerializedName("video") VIDEO("video"),
            @SerializedName("short_video") SHORT_VIDEO("short_video"),
            @SerializedName("personal") PERSONAL("personal"),
            @SerializedName("offwall") OFFWALL("offwall");

            public final String identifier;

            HomeTabType(String identifier) {
                this.identifier = identifier;
            }
        }

        @SerializedName("icon_normal")
        private String icon;
        private String iconSelected;
        private String title;
        /**
         * The JSON key id lands here, and uniqueId includes it in the tab key.
         */
        @SerializedName("id") private String identifier;
        private HomeTabType type;
        @SerializedName("link")
        private String url;
        private String badge;

        /**
         * Builds a tab whose id is taken from the type, leaving the icons, title and badge null.
         */
        public HomeTab(HomeTabType type, String url) {
            this.type = type;
            this.url = url;
            this.identifier = type.identifier;
        }

        /**
         * Concatenates the type name, the id and the link into one key. For type RECOMMEND, id
         * "recommend" and a null url it yields "RECOMMENDrecommendnull", since string
         * concatenation writes null as the text null.
         */
        public String uniqueId() {
            return type.name() + identifier + url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in the same order the Parcel constructor reads them, so adding or moving a
         * field needs the same change in both. The type goes out as its ordinal, with -1 standing
         * for null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.iconSelected);
            dest.writeString(this.title);
            dest.writeString(this.identifier);
            dest.writeInt(this.type == null ? -1 : this.type.ordinal());
            dest.writeString(this.url);
            dest.writeString(this.badge);
        }

        public HomeTab(Parcel in) {
            this.icon = in.readString();
            this.iconSelected = in.readString();
            this.title = in.readString();
            this.identifier = in.readString();
            int tmpType = in.readInt();
            // Restores the type by ordinal, so the writer and the reader must see HomeTabType
            // constants in the same order.
            this.type = tmpType == -1 ? null : HomeTabType.values()[tmpType];
            this.url = in.readString();
            this.badge = in.readString();
        }

        public static final Parcelable.Creator<HomeTab> CREATOR = new Parcelable.Creator<HomeTab>() {
            @Override
            public HomeTab createFromParcel(Parcel source) {
                return new HomeTab(source);
            }

            @Override
            public HomeTab[] newArray(int size) {
                return new HomeTab[size];
            }
        };
    }

    @Getter
    public static class PreinstallConfig {
        private long beginTime;
        private boolean lowMemory;
    }

    @Getter
    public static class LocationGuide {
        /**
         * Read on each call of getIntervalDays.
         */
        public static int DEFAULT_INTERVAL_DAYS = 1;
        private boolean enable;
        private int intervalDays;

        /**
         * Only an exact 0 falls back to the default of 1 day. A missing key parses as 0, while a
         * negative value is returned unchanged.
         */
        public int getIntervalDays() {
            return intervalDays == 0 ? DEFAULT_INTERVAL_DAYS : intervalDays;
        }
    }

    @Data
    public static class ArticleImpConfig {
        /**
         * 最小上报曝光时长
         */
        private long minImpDuration;
        /**
         * 最小上报曝光率
         */
        private float minImpRate;
        /**
         * 上报间隔
         */
        private long uploadInterval;
    }

    @Getter
    public static class SplashCfg {
        private int interval;
    }

    @Getter
    @Setter
    public static class SspAdvertCfg {
        private boolean pushOpenSplash;
        private boolean relatedInterstitial;
        private AllianceAdvert.Alliance[] novelBannerAds;
        private AllianceAdvert.Alliance[] detailBannerAds;
        private FrequencyControl placementFrequencyControl;
        private NovelAdConfig novelAdConfig;
    }

    @Getter
    @Setter
    public static class HeartbeatConfig {
        private boolean enable;
        private int freq;

        /**
         * Compares enable and freq. It returns false when either side is null, including when both
         * are, so two missing configs count as different.
         */
        public static boolean isEquals(HeartbeatConfig left, HeartbeatConfig right) {
            if (left == null || right == null) return false;
            if (left.enable != right.enable) return false;
            return left.freq == right.freq;
        }
    }

    @Data
    public static class NotificationConfig {
        @SerializedName("max_count")
        private int maxCount;
        @SerializedName("min_interval")
        private int minInterval;
        @SerializedName("history_articles")
        private int historyArticles;
    }

    @Data
    public static class AdvancedTools {
        private boolean enabled;
    }

    @Data
    public static class TestFunction {
        private boolean svTimeIntervalV2;
        private boolean disableSearchGoogle;
        private boolean shopTabLogin;
        private boolean personalTabLogin;
    }

    @Getter
    @Setter
    @ToString
    public static class HotListItem implements Parcelable {
        private String icon;
        private String title;
        private String subtitle;
        private String rankType;
        private String link;

        /**
         * Leaves link null; it can be set later through the setter or read back by the Parcel
         * constructor.
         */
        public HotListItem(String icon, String title, String subtitle, String rankType) {
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
            this.rankType = rankType;
        }

        /**
         * True only when rankType is exactly "hot_video"; a null rankType gives false without
         * throwing, because the literal is the receiver.
         */
        public boolean isVideo() {
            return "hot_video".equals(rankType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeString(this.rankType);
            dest.writeString(this.link);
        }

        public HotListItem(Parcel in) {
            this.icon = in.readString();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.rankType = in.readString();
            this.link = in.readString();
        }

        public static final Parcelable.Creator<HotListItem> CREATOR = new Parcelable.Creator<HotListItem>() {
            @Override
            public HotListItem createFromParcel(Parcel source) {
                return new HotListItem(source);
            }

            @Override
            public HotListItem[] newArray(int size) {
                return new HotListItem[size];
            }
        };

        /**
         * Compares all five strings with TextUtils.equals, which treats two nulls as equal. The
         * getClass check means an instance of a subclass never equals a HotListItem.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;


            HotListItem item = (HotListItem) obj;

            return TextUtils.equals(icon, item.getIcon())
                    && TextUtils.equals(title, item.getTitle())
                    && TextUtils.equals(subtitle, item.getSubtitle())
                    && TextUtils.equals(link, item.getLink())
                    && TextUtils.equals(rankType, item.getRankType());
        }

        /**
         * Multiplies each non-null field's hash by its own factor and sums the results, skipping
         * null fields, so items that are equal by equals get equal hashes. For example, an item
         * with only rankType set hashes to rankType.hashCode(). Int overflow wraps silently.
         */
        @Override
        public int hashCode() {
            int result = 0;
            if (icon != null) {
                result += icon.hashCode() * 31;
            }
            if (title != null) {
                result += title.hashCode() * 30;
            }
            if (subtitle != null) {
                result += subtitle.hashCode() * 29;
            }
            if (link != null) {
                result += link.hashCode() * 28;
            }
            if (rankType != null) {
                result += rankType.hashCode();
            }
            return result;
        }
    }

    @Data
    public static class DanikulaVideoCache {
        private int cacheSize;
        private int cacheFilesCount;
        private int partialLoadingConcurrentThreadCount;
        private int exposureTime;
        private boolean isClearCache;
    }

    @Data
    public static class LoginMethodsConfig {
        /**
         * Lombok supplies the constructor that stores paramValue, which repeats each method's JSON
         * name.
         */
        @AllArgsConstructor
        public enum LoginMethod {
            @SerializedName("facebook") FACEBOOK("facebook"),
            @SerializedName("line") LINE("line"),
            @SerializedName("mobile_phone") MOBILE_PHONE("mobile_phone"),
            @SerializedName("telegram_bot") TELEGRAM_BOT("telegram_bot"),
            @SerializedName("auto_otp") AUTO_OTP("auto_otp");
            public final String paramValue;
        }

        private LoginMethod[] methods;
        private TelegramGuides[] telegramGuides;

    }

    @Data
    public static class TelegramGuides implements Parcelable {
        private String title;
        private String content;
        private String image;

        /**
         * Reads title, content and image in the same order writeToParcel writes them.
         */
        public TelegramGuides(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.image = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.image);
        }

        public static final Creator<TelegramGuides> CREATOR = new Creator<TelegramGuides>() {
            @Override
            public TelegramGuides createFromParcel(Parcel source) {
                return new TelegramGuides(source);
            }

            @Override
            public TelegramGuides[] newArray(int size) {
                return new TelegramGuides[size];
            }
        };
    }

    @Data
    public static class ChannelsData {
        private ChannelsInfo recommend;
        private ChannelsInfo video;
    }

    @Data
    public static class ChannelsInfo {
        @SerializedName(value = "default") private Channel[] defaultCh;
        private Channel[] more;
    }

    @Data
    public static class PelriLin {
        private String badge;
        private String icon;
        private String link;
        private String id;
        private String title;
    }

    @Data
    public static class NovelAdConfig {
        private int showFrequency;
        private int showInterstitialAdFrequency;
        private int showAdDuration;
        private int showAdDurationFrequency;
        private float skipAdDuration;
    }

    /**
     * Holds the fields shared by all four network ad sections; subclasses add fields for their own
     * network, and Gson fills the inherited fields as well.
     */
    @Getter
    @ToString
    public static class AdConfig {
        private String listPlacementId;
        private String[] listPlacementIds;
        private int cacheValidTime;
        private int cacheSize;
    }

    /**
     * Builds a new map on each call, so changing the map does not touch this config. The keys are
     * facebook, admob, baidu and appnext, and a section missing from the JSON is stored as a null
     * value rather than left out, which HashMap allows.
     */
    public Map<String, AdConfig> getAdConfigs() {
        Map<String, AdConfig> configs = new HashMap<>();
        configs.put("facebook", getFacebookAdConfig());
        configs.put("admob", getGoogleAdConfig());
        configs.put("baidu", getBaiduAdConfig());
        configs.put("appnext", getAppnextAdConfig());
        return configs;
    }

}
