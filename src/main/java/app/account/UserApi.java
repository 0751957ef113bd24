/*
 * Builds and posts the account server's JSON requests: profile updates, platform login, account
 * binding, user info, one-time codes and deep-link reports. Each call starts from
 * AdRequestParams.getBaseUrl() plus a path, adds named parameters, serialises them with
 * toJsonObject and posts the text with a JsonResultParser and a wrapper around the caller's
 * ApiCallback. Most calls go through HttpClient; deep-link reports go through BitmapFileUtils. The
 * lazily created singleton supplies the application, the cached domain and the install id.
 * Deferred deep-link events are read back from encrypted SharedPreferences entries and each one is
 * passed to reportDeepLink.
 */
package app.account;

import app.ad.ForceCoverClickListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.internal.ApiCallbackBridge;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.xb.jni.Encrypt;
import com.calvedor.app.NewsApplication;
import com.xb.usermanager.bean.LoginBean;
import com.xb.usermanager.bean.RegisterBean;
import com.xb.usermanager.bean.UserBean;
import com.xb.usermanager.bean.reportevent.DeepLinkEvent;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import api.params.AdRequestParams;

import app.media.Dispatcher;

import deeplink.DeepLinkReporter;
import deeplink.UserSession;

import app.http.BitmapFileUtils;

import http.HttpClient;

import api.ApiCallback;

import app.net.callback.JsonResultParser;

import ui.ToastUtils;

import unnamed.LoginSendCodeCallback;

public final class UserApi {

    /**
     * Starts as "" when getInstance creates the singleton, so getDomain sees it as empty and fills
     * it from the app settings.
     */
    public volatile String domain;
    public app.dispatch2.Dispatcher app;


    /**
     * Null or empty arguments are left out of the request. If both are empty, the body is still
     * posted, just without either field. Note that putParam takes the value first and the key
     * second.
     */
    public static void updateUserInfo(String nickname, String gender, ApiCallback cb) {
        ApiCallbackBridge apiCallback = new ApiCallbackBridge(cb, 7);
        String api = AdRequestParams.getBaseUrl() + "/v1/users/update_info";
        AdRequestParams requestParams = new AdRequestParams(api, true);
        if (!TextUtils.isEmpty(nickname)) {
            requestParams.putParam(nickname, "nickname");
        }
        if (!TextUtils.isEmpty(gender)) {
            requestParams.putParam(gender, "gender");
        }

        HttpClient.post(requestParams.name, requestParams.toJsonObject().toString(),
                new JsonResultParser<>(), apiCallback);
    }

    public static UserApi instance;

    /**
     * Lazily creates the one shared instance on first use. It sets domain to "" so that the
     * isEmpty check in getDomain triggers the settings lookup.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            UserApi userApi = new UserApi();
            userApi.domain = "";
            instance = userApi;
        }

        return instance;
    }

    /**
     * 通用登录接口
     */
    public static void login(String deviceId, LoginPlatform platform,
                             String inputToken, JsonElement graphObject, String googleUserId, ApiCallback cb) {
        SendCodeClickListener apiCallback = new SendCodeClickListener(cb);
        final String api = AdRequestParams.getBaseUrl() + "/v1/accounts/login";
        AdRequestParams requestParams = new AdRequestParams(api, true);
        requestParams.putParam(platform.value, "platform");
        requestParams.putParam(deviceId, "source");
        JsonObject jsonObject = new JsonObject();
        // For the GOOGLE platform the nested "data" object carries id_token and google_user_id.
        // Every other platform sends input_token and graph_object instead. Both branches then nest
        // the object under "data" next to platform and source.
        if (platform == LoginPlatform.GOOGLE) {
            jsonObject.addProperty("id_token", inputToken);
            jsonObject.addProperty("google_user_id", googleUserId);
        } else {
            jsonObject.addProperty("input_token", inputToken);
            jsonObject.add("graph_object", graphObject);
        }
        requestParams.putParam(jsonObject, "data");

        // The parser is built with LoginBean.class and "data", unlike updateUserInfo, which uses
        // the no-argument parser.
        HttpClient.post(requestParams.name,
                requestParams.toJsonObject().toString(),
                new JsonResultParser<>(LoginBean.class, "data"), apiCallback);

    }

    /**
     * 上报延迟 deep link 事件
     */
    public static void reportDeferredDeepLinks(String appsflyerId) {
        DeepLinkReporter reporter = DeepLinkReporter.getInstance();

        List<DeepLinkEvent> unreportedEvents = new ArrayList<>();
        // Although the variable is called a suffix, the text is matched as a key prefix. Every
        // preference key starting with it holds one stored event.
        String defDeeplinkEventSuffix = "key.defer_deeplink_event";
        // The preference file is only scanned when the reporter counts at least one deferred
        // event. With a count of zero, nothing is read or sent.
        if (reporter.getDeferredCount() > 0) {
            Context context = reporter.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "singleprocess_preferences.xml", Context.MODE_PRIVATE);
            Map<String, ?> deeplinkEvents = sharedPreferences.getAll();
            for (Map.Entry<String, ?> entry : deeplinkEvents.entrySet()) {
                if (entry.getKey().startsWith(defDeeplinkEventSuffix)) {
                    // Reads the entry again by its key. A missing value comes back as "", which
                    // decodes to no bytes.
                    String cipher = context.getSharedPreferences(
                            "singleprocess_preferences.xml", Context.MODE_PRIVATE).getString(
                            entry.getKey(), "");
                    String rText = null;
                    try {
                        if (cipher != null) {
                            // Each value is Base64 text without line wraps. It is decrypted with
                            // AES/CBC/PKCS5Padding, using the bytes from Encrypt.getConfigKey both
                            // as the key and as the IV.
                            byte[] key_data = Encrypt.getConfigKey(UserApi.getInstance().getApplication());
                            SecretKeySpec secretKeySpec = new SecretKeySpec(key_data, "AES");
                            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            IvParameterSpec iv = new IvParameterSpec(key_data);
                            encryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
                            byte[] eData = encryptCipher.doFinal(Base64.decode(cipher,Base64.NO_WRAP));
                            if (eData != null) {
                                rText = new String(eData);
                            }
                        }
                    }catch (UnsatisfiedLinkError | NoClassDefFoundError e){}
                    catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    DeepLinkEvent event = null;

                    // JSON that Gson cannot parse also leaves event null, so only entries that
                    // decrypt and parse cleanly are collected.
                    if (rText != null) {
                        Gson gson = new Gson();
                        try {
                            event = gson.fromJson(rText, DeepLinkEvent.class);
                        } catch (JsonSyntaxException e) {
                        }
                    }
                    if (event != null) {
                        unreportedEvents.add(event);
                    }
                }
            }
        }
        // Sending starts only after the whole scan is done, with one reportDeepLink call per
        // decoded event, all using the same appsflyerId.
        for (DeepLinkEvent event : unreportedEvents) {
            reportDeepLink(event, appsflyerId);
        }
    }

    /**
     * 上报 Deeplink 事件
     */
    public static void reportDeepLink(final DeepLinkEvent event, String appsflyerId) {
        // An event without a source is dropped, because its source paramValue is needed for both
        // the flag key and the "source" parameter.
        if (event == null || event.getSource() == null) {
            return;
        }
        // A stored user_id longer than 20 characters is deleted and treated as "0". For example, a
        // 21-character value leaves userIdStr as "0" and hasUserId false.
        String userIdStr = Dispatcher.getStringPreference("user_id", "0");
        if (userIdStr != null && userIdStr.length() > 20) {
            Dispatcher.removePreference("user_id");
            userIdStr = "0";
        }
        userIdStr = String.valueOf(userIdStr);
        boolean hasUserId = !TextUtils.isEmpty(userIdStr) && !userIdStr.equals("0");
        // The reported flag is keyed per source by appending the source's paramValue, so each
        // source keeps its own flag.
        String key_defer_deeplink_reported = "key.defer_deeplink_reported" + event.getSource().paramValue;
        SharedPreferences preferences = UserApi.getInstance().getApplication().getSharedPreferences(
                "singleprocess_preferences.xml", Context.MODE_PRIVATE);
        // Without a user id, a source whose flag is already true returns early and nothing is
        // posted. With a user id, the event is posted again each time.
        if (!hasUserId) {
            boolean isDeferredReported = preferences.getBoolean(key_defer_deeplink_reported, false);
            if (isDeferredReported) {
                String deviceId = event.getSource().paramValue;
                return;
            }
        }
        // Both reporter calls run before the request is posted, so they take effect whatever the
        // outcome of the post.
        DeepLinkReporter.setDeferredReported(event, true);
        DeepLinkReporter.getInstance().saveDeferredEvent(event);

        // The result goes to a listener built from the event and the hasUserId decision made
        // above.
        ForceCoverClickListener apiCallback = new ForceCoverClickListener(event, hasUserId);
        final String full_api = AdRequestParams.getBaseUrl() + "/v1/users/report_deeplink";
        AdRequestParams requestParams = new AdRequestParams(full_api, true);
        requestParams.putParam(event.getData(), "data");
        requestParams.putParam(appsflyerId, "appsflyer_id");
        requestParams.putParam(event.getSource().paramValue, "source");
        BitmapFileUtils.post(requestParams.name, requestParams.toJsonObject().toString(),
                new JsonResultParser<>(), apiCallback);
    }


    /**
     * 获取用户信息
     */
    public static void getUserInfo(String deviceId, ApiCallback cb) {
        app.dispatch2.Dispatcher apiCallback = new app.dispatch2.Dispatcher(cb, 7);
        final String full_api = AdRequestParams.getBaseUrl() + "/v1/users/get_info";
        AdRequestParams requestParams = new AdRequestParams(full_api, true);
        requestParams.putParam(deviceId, "source");

        // The parser is built with UserBean.class and "data", in the same way as the login call.
        HttpClient.post(requestParams.name, requestParams.toJsonObject().toString(),
                new JsonResultParser<>(UserBean.class, "data"), apiCallback);
    }


    /**
     * 发送短信验证码
     */
    public static void sendOtp(String deviceId, String phoneNumber, String agentName, ApiCallback cb) {
        ToastUtils apiCallback = new ToastUtils(cb, 5);
        final String full_api = AdRequestParams.getBaseUrl() + "/v1/otp/send";
        AdRequestParams requestParams = new AdRequestParams(full_api, true);
        requestParams.putParam(deviceId, "source");
        // The phone number is sent under "mobile_phone" and agentName under "provider", next to
        // the device id as "source".
        requestParams.putParam(phoneNumber, "mobile_phone");
        requestParams.putParam(agentName, "provider");

        HttpClient.post(requestParams.name, requestParams.toJsonObject().toString(),
                new JsonResultParser<>(), apiCallback);
    }

    /**
     * Unlike the other requests, this is an instance method, because the result callback is built
     * with this UserApi as well as cb and bindCallback. It always sends input_token and
     * graph_object, with no GOOGLE branch as in login.
     */
    public final void bindAccount(LoginPlatform platform,
                             String inputToken,
                             JsonElement graphObject, ApiCallback cb, ApiCallbackBridge bindCallback) {
        LoginSendCodeCallback apiCallback = new LoginSendCodeCallback(this, cb, bindCallback, 9, false);
        final String full_api = AdRequestParams.getBaseUrl() + "/v1/accounts/bind";
        AdRequestParams requestParams = new AdRequestParams(full_api, true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("input_token", inputToken);
        jsonObject.add("graph_object", graphObject);
        requestParams.putParam(jsonObject, "data");
        requestParams.putParam(platform.value, "platform");


        HttpClient.post(requestParams.name, requestParams.toJsonObject().toString(),
                new JsonResultParser<>(), apiCallback);
    }

    /** The app settings the account server sent at registration, or null before it. */
    public final RegisterBean.AppSettings getAppSettings() {
        return UserSession.getAppSettings();
    }

    /** The AppsFlyer id of this install, once known. */
    public String appsFlyerUid;

    public final void setAppsFlyerUid(String uid) {
        this.appsFlyerUid = uid;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public final UserBean getLoginUser() {
        return UserSession.getLoginUser();
    }

    public final NewsApplication getApplication() {
        return NewsApplication.getInstance();
    }

    /**
     * Returns the cached domain. When it is empty and app settings exist, it first copies
     * getTopnewsDomain from them. Before registration settings are present, it returns whatever
     * domain holds, which is "" for the singleton.
     */
    public final String getDomain() {
        if (TextUtils.isEmpty(domain) && UserSession.getAppSettings() != null) {
            domain = UserSession.getAppSettings().getTopnewsDomain();
        }
        return domain;

    }
}
