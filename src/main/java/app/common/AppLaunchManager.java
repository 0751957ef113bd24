/*
 * Gates app start-up on a finished registration and sends the device registration request.
 * redirectToSplash lets a screen run only when every setting checked by isRegistrationComplete is
 * filled in. Otherwise it restarts the launch through SplashActivity and closes the screen. One
 * shared instance, made lazily by getInstance, keeps the token and the device and network JSON:
 * updateRegisterInfo stores them and register posts them. showNewbieGuide separately opens the
 * native guide screen for new users.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import api.params.AdRequestParams;
import app.account.RegisterCallback;
import app.account.UserApi;
import app.callback2.MultiCallback;
import app.config.AppSettings;
import app.http.BitmapFileUtils;
import app.media.Dispatcher;
import app.net.callback.JsonResultParser;
import app.net.task.RequestCall;
import com.facebook.internal.RegistrationRetryHandler;
import com.google.gson.JsonObject;
import com.calvedor.views.PopupGuide;
import com.calvedor.views.NativePopupGuideActivity4;
import com.calvedor.views.SplashActivity;
import com.xb.usermanager.bean.RegisterBean;
import deeplink.UserSession;

import java.util.Locale;

public final class AppLaunchManager {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static AppLaunchManager instance;
    /** The screen that redirectToSplash last sent to the splash; the splash may go back to it. */
    public static String redirectedActivity;
    public String fcmToken;
    public JsonObject deviceInfo;
    public JsonObject networkInfo;
    /**
     * When above zero, the next updateRegisterInfo call resets it to zero and sends nothing.
     */
    public int retryCount;
    public int[] retryIntervals;
    public RegistrationRetryHandler retryHandler;
    public PopupGuide popupGuide;
    /**
     * Set by register to the pending call; while it is non-null, updateRegisterInfo starts no new
     * request.
     */
    public RequestCall registerRequest;

    /**
     * Returns true when the caller may go on showing itself, that is when registration is done or
     * the caller is the splash. Otherwise it starts the splash with the caller's class name as the
     * next screen, carries over the original intent's data URI, finishes the caller and returns
     * false. If startActivity throws, the exception is only printed and the caller is still
     * finished.
     */
    public static boolean redirectToSplash(AppCompatActivity activity) {
        String name = activity.getClass().getName();
        // Called only to make sure the shared instance exists; its return value is not used.
        getInstance();
        if (isRegistrationComplete() || name.equals(SplashActivity.class.getName())) {
            return true;
        }
        Intent intent = activity.getIntent();
        try {
            Intent intent2 = new Intent(activity, SplashActivity.class);
            intent2.putExtra("action.to_next", activity.getClass().getName());
            redirectedActivity = activity.getClass().getName();
            intent2.setData(intent.getData());
            intent2.setAction("action.show_ad");
            intent2.setFlags(268435456);
            activity.startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
        return false;
    }

    /**
     * On the first call, builds the instance with a retry handler and the retry delays in
     * milliseconds.
     */
    public static AppLaunchManager getInstance() {
        if (instance == null) {
            AppLaunchManager manager = new AppLaunchManager();
            manager.retryHandler = new RegistrationRetryHandler(manager, 3);
            manager.retryIntervals = new int[]{500, 1000, 1500, 3000};
            instance = manager;
        }
        return instance;
    }

    /**
     * True only when all five settings are non-empty; a single null or empty one means
     * registration has not finished.
     */
    public static boolean isRegistrationComplete() {
        return (TextUtils.isEmpty(AppSettings.getAppId()) || TextUtils.isEmpty(AppSettings.getUserProduct()) || TextUtils.isEmpty(AppSettings.getUserCountryCode()) || TextUtils.isEmpty(AppSettings.getSspHost2()) || TextUtils.isEmpty(AppSettings.getApiSuffix())) ? false : true;
    }

    /**
     * Opens the native guide and returns true only when the activity is non-null and not the
     * splash, the app is not in the isReviewing2 state, and the stored "score_is_new_user" int is
     * non-zero (0 when unset). The session settings must also hold a native guide config of type
     * "newbie_guide_v4". Every other case returns false without starting anything.
     */
    public static boolean showNewbieGuide(Activity activity) {
        if (activity != null && !(activity instanceof SplashActivity) && !AppSettings.isReviewing2()) {
            UserApi.getInstance();
            if (Dispatcher.getIntPreference("score_is_new_user", 0) != 0) {
                UserApi.getInstance();
                if (UserSession.getAppSettings() != null) {
                    UserApi.getInstance();
                    if (UserSession.getAppSettings().getNewbieGuideNative() != null) {
                        UserApi.getInstance();
                        if ("newbie_guide_v4".equals(UserSession.getAppSettings().getNewbieGuideNative().getType())) {
                            activity.startActivity(NativePopupGuideActivity4.createIntent(activity));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the three values first so that a later register call sends them, then sends only when
     * no retry is counted and no request exists yet.
     */
    public final void updateRegisterInfo(String str, JsonObject jsonObject, JsonObject jsonObject2) {
        this.fcmToken = str;
        this.deviceInfo = jsonObject;
        this.networkInfo = jsonObject2;
        if (this.retryCount > 0) {
            this.retryCount = 0;
            return;
        }
        if (this.registerRequest == null) {
            register();
        }
    }

    /**
     * Builds the JSON body from the stored fields plus the system locale and package name, then
     * posts it. The response's "data" member is parsed into RegisterBean and handed to
     * RegisterCallback. The stored fields are sent as they are, so they are null if
     * updateRegisterInfo has not run.
     */
    public final void register() {
        MultiCallback multiCallback = new MultiCallback(this, 18);
        UserApi userApi = UserApi.getInstance();
        String str2 = this.fcmToken;
        JsonObject jsonObject3 = this.deviceInfo;
        JsonObject jsonObject4 = this.networkInfo;
        RegisterCallback callback = new RegisterCallback(userApi, multiCallback);
        AdRequestParams params;
        // With a non-empty domain the path goes after AdRequestParams.getBaseUrl(); with an empty
        // or null domain a fixed host is used.
        if (!TextUtils.isEmpty(UserApi.getInstance().getDomain())) {
            params = new AdRequestParams(AdRequestParams.getBaseUrl() + "/v1/users/register", false);
        } else {
            params = new AdRequestParams("https://user.portal.example/v1/users/register", false);
        }
        // putParam takes the value first and the key second; is_first_launch is always sent as 0
        // here.
        params.putParam(0, "is_first_launch");
        params.putParam(str2, "fcm_token");
        params.putParam(jsonObject3, "device_info");
        params.putParam(jsonObject4, "network_info");
        params.putParam(Locale.getDefault().getCountry(), "sys_country");
        params.putParam(Locale.getDefault().getLanguage(), "sys_lang");
        params.putParam(UserApi.getInstance().getApplication().getPackageName(), "package_name");
        String body = params.toJsonObject().toString();
        // The returned call is kept so that updateRegisterInfo does not start a second one.
        this.registerRequest = BitmapFileUtils.postRequest(params.name, body, new JsonResultParser(RegisterBean.class, new String[]{"data"}), callback);
    }
}
