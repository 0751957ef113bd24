// Stand-in for the AppLovin SDK (com.applovin.adview): AppLovinInterstitialAdDialog.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public interface AppLovinInterstitialAdDialog {
    void setAdLoadListener(AppLovinAdLoadListener listener);
    void setAdDisplayListener(AppLovinAdDisplayListener listener);
    void setAdClickListener(AppLovinAdClickListener listener);
    void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener);
    void show();
    void showAndRender(AppLovinAd ad);
}
