/*
 * Static accessors for app-wide settings. Most values come from the default preferences through
 * Dispatcher's static helpers, some from the app settings UserSession holds for the signed-in
 * session, and a few are fixed. Several getters cache their value in a public static field on the
 * first read and read the preference again only while that field is null. Device and network info
 * are serialized with Gson into new JsonObjects. The short delegates at the end expose the same
 * values under the names other callers use.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.ad.ssp.bean.SspAdvertCfg;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.DeviceInfo;
import com.xb.topnews.net.bean.InterfaceConfig;
import com.xb.topnews.net.bean.UnreadMessageCount;
import com.xb.topnews.net.bean.User;
import com.xb.usermanager.bean.RegisterBean;
import com.xb.usermanager.bean.UserBean;

import java.util.Iterator;
import java.util.Map;

import app.account.UserApi;
import app.common.AppLaunchManager;
import com.calvedor.app.NewsApplication;
import app.image.GsonHolder;
import app.media.Dispatcher;
import deeplink.UserSession;

public abstract class AppSettings
extends Dispatcher {
    public static InterfaceConfig.OfferwallFeedBack offerwallFeedBack;
    /**
     * Cached stored app setting; it stays null until getAppSetting finds a stored object.
     */
    public static AppConfig.Setting appSetting;
    /**
     * Cached advertiser id: null means not yet read, and empty means unset or cleared.
     */
    public static String advertiserId;
    /**
     * Cached list image status, filled by the first getListNewsImgStatus call.
     */
    public static String listImgStatus;
    /**
     * Cached unique id, read and cleared under the same rules as the advertiser id.
     */
    public static String uniqueId;
    public static SspAdvertCfg sspAdvertCfg;

    protected AppSettings() {
        super(0);
    }

    /**
     * The domain is fetched from the account API singleton on every call and is not cached.
     */
    public static String getApiSuffix() {
        return UserApi.getInstance().getDomain();
    }

    /**
     * Returns null when UserSession holds no app settings.
     */
    public static RegisterBean.AdflyConfig getAdflyConfig2() {
        UserApi.getInstance().getClass();
        if (UserSession.getAppSettings() != null) {
            UserApi.getInstance().getClass();
            return UserSession.getAppSettings().getAdflyConfig();
        }
        return null;
    }

    /**
     * The preference is read only once; later calls return the cached field, so a newly stored
     * value is seen only after advertiserId is set back to null.
     */
    public static String getAdvertiserId() {
        String string;
        // Values longer than 50 characters are treated as corrupt and cleared.
        if (advertiserId == null && (advertiserId = string = Dispatcher.getStringPreference("key.advertiser_id", "")) != null && string.length() > 50) {
            Dispatcher.removePreference("key.advertiser_id");
            advertiserId = "";
        }
        return advertiserId;
    }

    /**
     * While nothing is stored the field stays null, so each call tries the preference read again.
     */
    public static AppConfig.Setting getAppSetting() {
        if (appSetting == null) {
            appSetting = (AppConfig.Setting) Dispatcher.getObjectPreference(AppConfig.Setting.class, "object.app_setting");
        }
        return appSetting;
    }

    /**
     * Returns null unless a user with an account is logged in. Gender is FEMALE only for the exact
     * string "female"; any other value, null included, becomes MALE. The id comes from the stored
     * user id, not from the account, and Long.parseLong throws NumberFormatException if that
     * string is not a number. The login flags map 0 to false and any other value to true.
     */
    public static User getCurrentUser() {
        User user = null;
        UserApi.getInstance().getClass();
        UserBean userBean = UserSession.getLoginUser();
        if (userBean != null && userBean.getAccount() != null) {
            user = new User();
            user.setAvatar(userBean.getAccount().getAvatar());
            user.setGender("female".equals(userBean.getAccount().getGender()) ? User.Gender.FEMALE : User.Gender.MALE);
            user.setPhone(userBean.getAccount().getMobilePhone());
            user.setNickname(userBean.getAccount().getNickname());
            user.setId(Long.parseLong(AppSettings.getUserId()));
            user.setFacebookLogined(userBean.getAccount().getFacebookLogined() != 0);
            user.setLineLogined(userBean.getAccount().getLineLogined() != 0);
        }
        return user;
    }

    /**
     * Returns an empty string when key.did is unset; the value is read fresh on each call.
     */
    public static String getDid() {
        return Dispatcher.getStringPreference("key.did", "");
    }

    /**
     * Serializes the device info to a Gson tree and copies its top-level entries into a new object
     * by reference, without deep copies. A tree that is not an object, such as JsonNull for null
     * info, yields an empty object.
     */
    public static JsonObject getDeviceInfoJson() {
        JsonObject jsonObject = new JsonObject();
        JsonElement jsonElement = GsonHolder.gson.toJsonTree(DeviceInfo.getDeviceInfo());
        if (jsonElement.isJsonObject()) {
            Iterator<Map.Entry<String, JsonElement>> iterator = jsonElement.getAsJsonObject().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                jsonObject.add(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject;
    }

    /**
     * Defaults to "small" when unset and is cached after the first read.
     */
    public static String getListNewsImgStatus() {
        if (listImgStatus == null) {
            listImgStatus = Dispatcher.getStringPreference("key.list_news_img_status", "small");
        }
        return listImgStatus;
    }

    /**
     * Returns an empty string when no token is stored; it is read fresh on each call.
     */
    public static String getLoginToken() {
        UserApi.getInstance().getClass();
        return Dispatcher.getStringPreference("key.login_token", "");
    }

    /**
     * Uses the same copying scheme as getDeviceInfoJson, applied to the network info.
     */
    public static JsonObject getNetworkInfoJson() {
        JsonObject jsonObject = new JsonObject();
        JsonElement jsonElement = GsonHolder.gson.toJsonTree(DeviceInfo.getNetworkInfo());
        if (jsonElement.isJsonObject()) {
            Iterator<Map.Entry<String, JsonElement>> iterator = jsonElement.getAsJsonObject().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                jsonObject.add(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject;
    }

    /**
     * An unset preference yields ordinal 0, BIG_PIC. For example, a stored 2 maps to NO_PIC and so
     * returns SMALL_PIC, and a stored 5 or -1 also returns SMALL_PIC.
     */
    public static PicMode getPicMode() {
        int n = Dispatcher.getIntPreference("pic_mode", PicMode.BIG_PIC.ordinal());
        PicMode[] arrpicMode = PicMode.values();
        // Out-of-range values and NO_PIC fall back to SMALL_PIC.
        if (n >= 0 && n < arrpicMode.length && arrpicMode[n] != PicMode.NO_PIC) {
            return arrpicMode[n];
        }
        return PicMode.SMALL_PIC;
    }

    /**
     * The host is a fixed prefix joined directly, with no separator, to the domain from
     * getApiSuffix.
     */
    public static String getSspHost2() {
        if (TextUtils.isEmpty("thapia")) {
            UserApi.getInstance().getClass();
            if (UserSession.getAppSettings() != null) {
                UserApi.getInstance().getClass();
                return UserSession.getAppSettings().getSspHost();
            }
            return "";
        }
        return "thapia" + AppSettings.getApiSuffix();
    }

    /**
     * Cached like the advertiser id: it is read once, and a stored value over 50 characters is
     * removed and replaced by an empty string.
     */
    public static String getUniqueId() {
        if (uniqueId == null && (uniqueId = Dispatcher.getStringPreference("key.unique_id", "")) != null && uniqueId.length() > 50) {
            Dispatcher.removePreference("key.unique_id");
            uniqueId = "";
        }
        return uniqueId;
    }

    /**
     * Not cached: each call deserializes the stored object again under the key that
     * setUnreadMessageCount writes.
     */
    public static UnreadMessageCount getUnreadMessageCount() {
        return (UnreadMessageCount) Dispatcher.getObjectPreference(UnreadMessageCount.class, "key.unread_message_count");
    }

    public static String getUserCountryCode() {
        if (!TextUtils.isEmpty("th")) {
            return "th";
        }
        UserApi.getInstance().getClass();
        if (!TextUtils.isEmpty(Dispatcher.getStringPreference("key.user_country_code", ""))) {
            UserApi.getInstance().getClass();
            return Dispatcher.getStringPreference("key.user_country_code", "");
        }
        return "";
    }

    /**
     * Defaults to "0" when unset. A value over 20 characters is deleted from preferences and "0"
     * is returned; a 21-character string, for example, yields "0" now and on every later call.
     */
    public static String getUserId() {
        UserApi.getInstance().getClass();
        String string = Dispatcher.getStringPreference("user_id", "0");
        if (string != null && string.length() > 20) {
            Dispatcher.removePreference("user_id");
            return "0";
        }
        return string;
    }

    public static String getUserProduct() {
        if (!TextUtils.isEmpty("thtopnews")) {
            return "thtopnews";
        }
        UserApi.getInstance().getClass();
        if (!TextUtils.isEmpty(Dispatcher.getStringPreference("key.user.product", ""))) {
            UserApi.getInstance().getClass();
            return Dispatcher.getStringPreference("key.user.product", "");
        }
        return "";
    }

    /**
     * Returns false when the session holds no app settings.
     */
    public static boolean isReviewing2() {
        UserApi.getInstance().getClass();
        if (UserSession.getAppSettings() == null) return false;
        UserApi.getInstance().getClass();
        return UserSession.getAppSettings().isReviewing();
    }

    /**
     * putObjectPreference takes the value before the key.
     */
    public static void setUnreadMessageCount(UnreadMessageCount unreadMessageCount) {
        Dispatcher.putObjectPreference(unreadMessageCount, "key.unread_message_count");
    }

    /**
     * The id of the app that the account server registers users for: the app's package name.
     * Registration counts as complete only while it is non-empty.
     */
    public static String getAppId() {
        // Returns an empty string, not null, when NewsApplication has no instance.
        NewsApplication application = NewsApplication.getInstance();
        return application != null ? application.getPackageName() : "";
    }

    /** The stored user id, as the stats and the app state send it ("0" before registration). */
    public static String getUid() {
        return getUserId();
    }

    /** The user's country code, as the stats send it. */
    public static String getCountryCode() {
        return getUserCountryCode();
    }

    /** The login token of the signed-in user (empty when nobody is signed in). */
    public static String getUserToken() {
        return getLoginToken();
    }

    /** The host of the ad API (splash, interstitial and rewarded-video adverts). */
    public static String getApiHost() {
        return getSspHost2();
    }

    /** The ad server the account settings name (its host, key and publisher), or null. */
    public static RegisterBean.AdflyConfig getApiServer() {
        return getAdflyConfig2();
    }

    /** The key of the ad server the account settings name; empty when there is none. */
    public static String getAppKey() {
        // Returns an empty string when there is no ad config or its key is null, so callers never
        // receive null.
        RegisterBean.AdflyConfig config = getAdflyConfig2();
        return config != null && config.getKey() != null ? config.getKey() : "";
    }

    /**
     * Passes straight through to the default preferences, with no caching.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return Dispatcher.getBooleanPreference(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        Dispatcher.putBooleanPreference(key, value);
    }

    /**
     * Called when the network changes: the network info that the next registration sends is read
     * again.
     */
    public static void refreshNetworkInfo() {
        AppLaunchManager.getInstance().networkInfo = getNetworkInfoJson();
    }
}
