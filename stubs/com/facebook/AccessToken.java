// Stand-in for the Facebook SDK (sign-in and sharing): AccessToken of the local stand-in account. Field ؠ is the token string (the name the
// decompiled callers read), ՠ the expiry date (same), ކ the key of the current token.
package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccessToken implements Parcelable {
    public static final String ކ = "access_token";
    private static AccessToken current;

    public final String ؠ;
    public final String userId;
    public final String applicationId;

    public final java.util.Set<Object> permissions = new java.util.HashSet<>();
    public final java.util.Set<Object> declinedPermissions = new java.util.HashSet<>();
    public final java.util.Set<Object> expiredPermissions = new java.util.HashSet<>();
    public Object source;
    public java.util.Date expires = new java.util.Date(Long.MAX_VALUE);
    public java.util.Date ՠ = expires;
    public java.util.Date lastRefresh;
    public java.util.Date dataAccessExpirationTime;
    public String graphDomain;

    public AccessToken(String token, String applicationId, String userId) {
        this.ؠ = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public AccessToken(String token, String applicationId, String userId, java.util.Collection<?> permissions,
                       java.util.Collection<?> declinedPermissions, java.util.Collection<?> expiredPermissions,
                       Object source, java.util.Date expires, java.util.Date lastRefresh,
                       java.util.Date dataAccessExpirationTime, String graphDomain) {
        this(token, applicationId, userId);
        if (permissions != null) this.permissions.addAll(permissions);
        if (declinedPermissions != null) this.declinedPermissions.addAll(declinedPermissions);
        if (expiredPermissions != null) this.expiredPermissions.addAll(expiredPermissions);
        this.source = source;
        if (expires != null) this.expires = expires;
        this.ՠ = this.expires;
        this.lastRefresh = lastRefresh;
        this.dataAccessExpirationTime = dataAccessExpirationTime;
        this.graphDomain = graphDomain;
    }

    public String getToken() { return ؠ; }
    public String getUserId() { return userId; }
    public String getApplicationId() { return applicationId; }

    public static AccessToken getCurrentAccessToken() { return current; }
    /**
     * Only a static field here; the SDK also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    @Override public int describeContents() { return 0; }
    /**
     * Parcels only token, app id and user id; the SDK also parcels permissions and dates.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ؠ);
        dest.writeString(applicationId);
        dest.writeString(userId);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override public AccessToken createFromParcel(Parcel in) { return new AccessToken(in.readString(), in.readString(), in.readString()); }
        @Override public AccessToken[] newArray(int size) { return new AccessToken[size]; }
    };
}
