// Stand-in for the MoPub SDK: ConsentChangeReason.
package com.mopub.common.privacy;

public enum ConsentChangeReason {
    GRANTED_BY_USER, DENIED_BY_USER, DENIED_BY_DNT_ON, REVOKED_BY_SERVER, REACQUIRE_BY_SERVER, REACQUIRE_BECAUSE_DNT_OFF;
    public String getReason() { return name(); }
}
