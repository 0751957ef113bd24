package session;

import com.xb.topnews.net.bean.User;
import com.xb.usermanager.bean.UserBean;

import app.config.AppSettings;

/**
 * The signed-in user: as the app's {@link User} (made from the stored login) or as the account
 * bean kept by {@link deeplink.UserSession}.
 */
public final class UserSession {
    private UserSession() {
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static User getCurrentUser() {
        // Read from AppSettings, not from deeplink.UserSession as getUser is.
        return AppSettings.getCurrentUser();
    }

    /** The stored account of the signed-in user, or null. */
    public static UserBean getUser() {
        return deeplink.UserSession.getLoginUser();
    }
}
