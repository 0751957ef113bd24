package login;

import com.xb.usermanager.bean.UserBean;

import deeplink.UserSession;

/**
 * The signed-in user, as the app keeps it (in the session's preferences).
 */
public final class LoginUserStore {
    private LoginUserStore() {
    }

    /** The signed-in user, or null. */
    public static UserBean getLoginUser() {
        // Reads the session on every call, so the latest stored user is returned.
        return UserSession.getLoginUser();
    }

    /** Stores the changed user as the signed-in user. */
    public static void updateLoginUser(UserBean user) {
        UserSession.setLoginUser(user);
    }
}
