package adwrap;

import adapi.Ad;
import adapi.AdListener;

/**
 * An ad that wraps another one: the listener hears of the inner ad's events as events of this
 * wrapper (a MultiCallback on the inner ad forwards them).
 */
public class AdWrapper implements Ad {
    public final Ad innerAd;
    public AdListener listener;

    /**
     * innerAd is fixed; listener is null until setListener and can be replaced.
     */
    public AdWrapper(Ad innerAd) {
        this.innerAd = innerAd;
    }

    public Ad getInnerAd() {
        return innerAd;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
