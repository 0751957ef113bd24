// Stand-in for the MoPub SDK: MultiAdResponse's server-override listener.
package com.mopub.network;

public final class MultiAdResponse {
    private MultiAdResponse() {}

    public interface ServerOverrideListener {
        void onForceExplicitNo(String consentChangeReason);
        void onInvalidateConsent(String consentChangeReason);
        void onReacquireConsent(String consentChangeReason);
        void onForceGdprApplies();
        void onRequestSuccess(String responseString);
    }
}
