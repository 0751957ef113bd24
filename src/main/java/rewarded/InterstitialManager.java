package rewarded;

import ad.mediation.InterstitialAdManager;

/** Where the web pages reach the app's interstitial advert: ad.mediation.InterstitialAdManager. */
public final class InterstitialManager {

    private InterstitialManager() {
    }

    public static InterstitialAdManager getInstance() {
        return InterstitialAdManager.getInstance();
    }
}
