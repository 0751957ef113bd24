package session;

import com.xb.usermanager.bean.UserBean;

/**
 * Updates the stored account of the signed-in user.
 */
public final class SessionManager {
    private SessionManager() {
    }

    /** Keeps the fresh account data of the user; null leaves the stored account as it is. */
    public static void updateUser(UserBean bean) {
        // A null bean is ignored, so this never clears the signed-in user.
        if (bean != null) {
            deeplink.UserSession.setLoginUser(bean);
        }
    }
}
