// Stand-in for the Facebook SDK (sign-in and sharing): LoginResult; field Ϳ is the access token (the name the decompiled callers read).
package com.facebook.login;

import com.facebook.AccessToken;
import java.util.Set;

public final class LoginResult {
    public final AccessToken Ϳ;
    public final Set<String> recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> granted) {
        this.Ϳ = accessToken;
        this.recentlyGrantedPermissions = granted;
    }

    public AccessToken getAccessToken() { return Ϳ; }
    public Set<String> getRecentlyGrantedPermissions() { return recentlyGrantedPermissions; }
}
