// Stand-in for the Facebook SDK app events: AccessTokenAppIdPair, the key of an events session.
package com.facebook.appevents;

import java.io.Serializable;
import java.util.Objects;

public final class AccessTokenAppIdPair implements Serializable {
    public final String accessTokenString;
    public final String applicationId;

    public AccessTokenAppIdPair(String accessTokenString, String applicationId) {
        this.accessTokenString = accessTokenString;
        this.applicationId = applicationId;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof AccessTokenAppIdPair)) return false;
        AccessTokenAppIdPair p = (AccessTokenAppIdPair) o;
        return Objects.equals(accessTokenString, p.accessTokenString) && Objects.equals(applicationId, p.applicationId);
    }

    @Override public int hashCode() { return Objects.hash(accessTokenString, applicationId); }
}
