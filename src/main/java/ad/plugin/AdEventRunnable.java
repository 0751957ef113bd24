package ad.plugin;

/**
 * Delivers a single ad event to the base ad's listener as it stands at the moment the runnable
 * runs. Type 4, and any other unknown value, counts as a click.
 */
public final class AdEventRunnable implements Runnable {
    public final int eventType;
    public final BaseAd baseAd;
    public final MediationAd ad;

    // 3 = rewarded
    // 2 = closed
    // 1 = shown
    // 0 = loaded

    public AdEventRunnable(BaseAd baseAd, MediationAd ad, int type) {
        this.eventType = type;
        this.baseAd = baseAd;
        this.ad = ad;
    }

    @Override
    public final void run() {
        AdEventListener listener;
        switch (this.eventType) {
            case 0:
                // The listener is read when run() executes, not when the event is posted, so a
                // listener that has been cleared drops the event.
                listener = this.baseAd.listener;
                if (listener != null) {
                    listener.onAdLoaded(this.ad);
                }
                return;
            case 1:
                listener = this.baseAd.listener;
                if (listener != null) {
                    listener.onAdShown(this.ad);
                }
                return;
            case 2:
                listener = this.baseAd.listener;
                if (listener != null) {
                    listener.onAdClosed(this.ad);
                }
                return;
            case 3:
                listener = this.baseAd.listener;
                if (listener != null) {
                    listener.onAdRewarded(this.ad);
                }
                return;
            default:
                listener = this.baseAd.listener;
                if (listener != null) {
                    listener.onAdClicked(this.ad);
                }
        }
    }
}
