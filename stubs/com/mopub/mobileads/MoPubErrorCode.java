// Stand-in for the MoPub SDK: MoPubErrorCode.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3), NETWORK_TIMEOUT(4), INTERNAL_ERROR(9), DO_NOT_TRACK(11), GDPR_DOES_NOT_APPLY(12), UNSPECIFIED(10000);

    private final int code;
    MoPubErrorCode(int code) { this.code = code; }
    public int getIntCode() { return code; }
}
