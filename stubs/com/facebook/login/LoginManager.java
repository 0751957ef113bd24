// Stand-in for the Facebook SDK (sign-in and sharing): LoginManager. Ԫ(activity, permissions) is the read-permission login the app starts on the user's tap;
// the stand-in answers with a local stand-in account (a fixed stand-in user id and a fresh token).
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public final class LoginManager {
    public static final String STANDIN_USER_ID = "standin-facebook-user";
    private static final LoginManager INSTANCE = new LoginManager();
    @SuppressWarnings("rawtypes")
    private FacebookCallback callback;

    private LoginManager() {}

    public static LoginManager getInstance() { return INSTANCE; }

    @SuppressWarnings("rawtypes")
    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) { this.callback = null; }

    /** Log in with read permissions. */
    @SuppressWarnings("unchecked")
    public void Ԫ(Activity activity, Collection<String> permissions) {
        @SuppressWarnings("rawtypes") FacebookCallback cb = callback;
        // No login screen: it always succeeds and grants every requested permission, unlike the
        // SDK.
        AccessToken token = new AccessToken("standin-" + UUID.randomUUID(), FacebookSdk.getApplicationId(), STANDIN_USER_ID);
        AccessToken.setCurrentAccessToken(token);
        HashSet<String> granted = permissions == null ? new HashSet<>() : new HashSet<>(permissions);
        standin.Placeholder.post(() -> { if (cb != null) cb.onSuccess(new LoginResult(token, granted)); });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) { Ԫ(activity, permissions); }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
