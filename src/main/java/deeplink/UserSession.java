/*
 * Static cache of the logged-in user and app settings on top of preference helpers inherited from
 * Dispatcher. Each getter loads from its preference key on the first call while the field is null,
 * and later calls reuse the cached object. setLoginToken writes only to preferences and keeps no
 * cached copy.
 */
package deeplink;

import com.xb.usermanager.bean.RegisterBean;
import com.xb.usermanager.bean.UserBean;

import app.media.Dispatcher;

public abstract class UserSession extends Dispatcher {
    public static UserBean loginUser;

    public static RegisterBean.AppSettings appSettings;


    public static RegisterBean.AppSettings getAppSettings() {
        if (appSettings == null) {
            appSettings = (RegisterBean.AppSettings) getObjectPreference(RegisterBean.AppSettings.class,
                    "key.app_settings");
        }
        return appSettings;
    }

    public static UserBean getLoginUser() {
        if (loginUser == null) {
            loginUser = (UserBean) getObjectPreference(UserBean.class,
                    "key.login_user");
        }
        return loginUser;
    }

    public static void setLoginToken(String token) {
        putStringPreference("key.login_token", token);
    }

    public static void setLoginUser(UserBean user) {
        putObjectPreference(user, "key.login_user");
        // The cache is reloaded from what was just written, so it holds the read-back object and
        // not the caller's instance.
        loginUser = (UserBean) getObjectPreference(UserBean.class,
                "key.login_user");
    }

    protected UserSession() {
        super(0);
    }
}
