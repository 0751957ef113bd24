// Stand-in for the AppLovin SDK: AppLovinAdService. loadNextAd answers with a placeholder ad at once.
package com.applovin.sdk;

public final class AppLovinAdService {
    private static long nextId = 1;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        loadNextAdForZoneId(null, size, listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        loadNextAdForZoneId(zoneId, AppLovinAdSize.INTERSTITIAL, listener);
    }

    void loadNextAdForZoneId(String zoneId, AppLovinAdSize size, AppLovinAdLoadListener listener) {
        AppLovinAd ad = newAd(zoneId, size, false);
        // This never fails, unlike the SDK, which can call failedToReceiveAd.
        standin.Placeholder.post(() -> { if (listener != null) listener.adReceived(ad); });
    }

    static synchronized AppLovinAd newAd(String zoneId, AppLovinAdSize size, boolean video) {
        long id = nextId++;
        return new AppLovinAd() {
            @Override public long getAdIdNumber() { return id; }
            @Override public AppLovinAdSize getSize() { return size; }
            @Override public String getZoneId() { return zoneId; }
            @Override public boolean isVideoAd() { return video; }
        };
    }
}
