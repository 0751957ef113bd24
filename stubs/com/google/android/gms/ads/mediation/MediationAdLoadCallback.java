// Stand-in for Google Mobile Ads mediation: MediationAdLoadCallback (the adapter tells it the ad loaded and gets the ad's event callback back).
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);
}
