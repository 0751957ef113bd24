package app.account;

import com.xb.usermanager.bean.RegisterBean;

import app.callback2.MultiCallback;
import app.media.Dispatcher;
import app.net.callback.ResultCallback;
import deeplink.UserSession;

/**
 * Callback of the register request made at first start: the answer is stored (user id, whether
 * the user is new, product, country and the app settings, whose domain the API host is built
 * from), then the launch manager's callback is told; a failure goes to its retry path.
 */
public final class RegisterCallback implements ResultCallback<Object> {

    public final UserApi userApi;
    public final MultiCallback callback;

    public RegisterCallback(UserApi userApi, MultiCallback callback) {
        this.userApi = userApi;
        this.callback = callback;
    }

    @Override
    public void onSuccess4(Object result) {
        // A result that is no RegisterBean throws here; null skips all storing, yet the callback
        // still gets null.
        RegisterBean bean = (RegisterBean) result;
        if (bean != null) {
            // The uid is stored as a decimal string, e.g. uid 42 becomes "42".
            Dispatcher.putStringPreference("user_id", String.valueOf(bean.getUid()));
            // read by AppLaunchManager.showNewbieGuide: a new user gets the newbie guide
            Dispatcher.putIntPreference("score_is_new_user", bean.getIsNewUid());
            if (bean.getProduct() != null) {
                Dispatcher.putStringPreference("key.user.product", bean.getProduct());
            }
            if (bean.getCountryCode() != null) {
                Dispatcher.putStringPreference("key.user_country_code", bean.getCountryCode());
            }
            RegisterBean.AppSettings settings = bean.getAppSettings();
            if (settings != null) {
                Dispatcher.putObjectPreference(settings, "key.app_settings");
                UserSession.appSettings = settings;
                // Without a domain in the settings, userApi keeps the domain it already had.
                if (settings.getTopnewsDomain() != null) {
                    userApi.domain = settings.getTopnewsDomain();
                }
            }
        }
        if (callback != null) {
            // Called after every preference is written, so the callback can read them.
            callback.onRegisterResult(bean);
        }
    }

    @Override
    public void onFailure2(int code, String msg) {
        if (callback != null) {
            // Every failure goes to the retry path with the server's code and message unchanged.
            callback.onRetryFailure(code, msg);
        }
    }
}
