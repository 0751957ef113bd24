/*
 * Holds at most one MediationAd for one placement id and drives its lifecycle. requestAd creates
 * an ad through createAd, makes this loader its listener, and loads it. Each ad event is handed on
 * to the owning AdPlacementManager. currentAd, loadStartMillis and pendingReload are cleared
 * together whenever the ad is dropped on close, failure, timeout or invalidation, and the next
 * requestAd builds a new ad. Load results also go to recordAdResult and to the StatsReporter,
 * keyed by ad name and placement. The manager, statsReporter and frequencyControl fields must be
 * set before events arrive for forwarding and stats to happen.
 */
package ad.plugin;

import android.content.Context;
import android.text.TextUtils;

import ad.listener.AdLoadListener;

import java.util.HashMap;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;
import com.xb.topnews.views.shortvideo.ShortVideoFeedLoader;

import app.ads.core.AdError2;
import app.ads.core.AdFactory;
import app.ads.core.NullAd;

import stats.AdNameStats;
import stats.StatsReporter;

/**
 * Loads an ad.
 */
public abstract class AdPlacementLoader implements AdEventListener {
    /**
     * The only id this loader serves; requestAd(String) and the placements map ignore every other
     * id.
     */
    public final String placementId;
    public final Context appContext;
    /**
     * Null when no ad is held; otherwise the ad being loaded or already loaded, with this loader
     * as its listener.
     */
    public MediationAd currentAd;
    public AdPlacementManager manager;
    /**
     * Stamped when an ad is created and used for the timeout check and elapsed times; null
     * whenever currentAd is dropped.
     */
    public Long loadStartMillis;
    /**
     * Set to true when a real ad is shown, and cleared together with currentAd.
     */
    public boolean pendingReload = false;
    public StatsReporter statsReporter;
    public FrequencyControl frequencyControl;
    /** Set by the ad config when it makes the loader. */
    public AdLoadListener loadListener;
    /**
     * The loader's placement by id, for the rewarded-video manager: a lookup of placementId gives
     * the placement with the ad held at that moment, any other id gives null.
     */
    public final HashMap<String, AdPlacement> placements = new HashMap<String, AdPlacement>() {
        @Override
        public AdPlacement get(Object key) {
            // Builds a new AdPlacement on each matching lookup, so callers get a fresh object
            // every time; a non-String key throws ClassCastException.
            return TextUtils.equals(placementId, (String) key) ? new AdPlacement(AdPlacementLoader.this) : null;
        }
    };

    public AdPlacementLoader(Context context, String placementId) {
        // Only the application context is kept, so the loader holds no Activity reference; it is
        // what createAd receives.
        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
    }

    /** Tells the listeners of the placement that the ad is loaded (see AdPlacementManager.dispatchAdLoaded). */
    public final void notifyAdLoaded(String placement, MediationAd ad) {
        if (this.manager != null) {
            // Without a manager, the load is not reported anywhere.
            this.manager.dispatchAdLoaded(placement, ad);
        }
    }

    /** Loads an ad for the placement; a loader serves only its own placementId. */
    public final void requestAd(String placement) {
        if (TextUtils.equals(this.placementId, placement)) {
            // Example: a loader for "p1" asked for "p2" does nothing.
            requestAd();
        }
    }

    public abstract MediationAd createAd(Context context, String placementId);

    public boolean needsAd() {
        // True when no ad is held or the held ad reports itself invalidated.
        return this.currentAd == null || this.currentAd.isAdInvalidated();
    }

    /**
     * Empty hook for subclasses, given each result with its success flag, error, message and
     * elapsed milliseconds.
     */
    public void recordAdResult(MediationAd ad, boolean success, AdError2 error, String msg, long elapsedMillis) {
    }

    /**
     * Empty hook, called just before a loaded but invalidated ad is dropped.
     */
    public void onAdReady(MediationAd ad) {
    }

    @Override
    public final void onAdClosed(MediationAd ad) {
        ad.getId();
        AdEventListener listener = this.manager;
        if (listener != null) {
            listener.onAdClosed(ad);
        }
        // Closing uses up the ad, so it is released and a replacement is requested straight away.
        this.currentAd = null;
        this.loadStartMillis = null;
        this.pendingReload = false;
        // The listener is detached before destroy so the destroyed ad can no longer call back into
        // this loader.
        ad.setListener(null);
        ad.destroy();
        // With currentAd now null, this creates and loads a replacement at once.
        this.requestAd();
    }

    @Override
    public final void onAdShown(MediationAd ad) {
        ad.getId();
        // A NullAd shown is dropped and replaced immediately, without being detached or destroyed.
        if (ad instanceof NullAd) {
            this.currentAd = null;
            this.loadStartMillis = null;
            this.pendingReload = false;
            this.requestAd();
        } else {
            // Other ads are only marked for a later reload.
            this.pendingReload = true;
        }
        // The manager is told after the loader's own state has changed.
        AdEventListener listener = this.manager;
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }

    @Override
    public final void onAdClicked(MediationAd ad) {
        AdEventListener listener = this.manager;
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public final void requestAd() {
        String placementId = this.placementId;
        // A null or empty placement id makes the whole call a no-op.
        if (!TextUtils.isEmpty(placementId)) {
            // Timeout and invalidation are checked only while an ad is held with a recorded start
            // time.
            if (this.currentAd != null && this.loadStartMillis != null) {
                long start = this.loadStartMillis;
                long totalMillis = System.currentTimeMillis() - start;
                // Example: started at 0 and now at 300001 ms while still not loaded means a
                // timeout; at exactly 300000 ms it is not yet one.
                if (!this.currentAd.isAdLoaded() && totalMillis > 300000L) { // 5 minutes
                    this.currentAd.getId();
                    long elapsedMillis = System.currentTimeMillis() - start;
                    this.recordAdResult(this.currentAd, false, AdError2.TIMEOUT, "Ad timeout", elapsedMillis);
                    AdEventListener listener = manager;
                    if (listener != null) {
                        listener.onAdFailed(this.currentAd, AdError2.TIMEOUT);
                    }
                    if (this.currentAd != null) {
                        this.currentAd.setListener(null);
                        this.currentAd.destroy();
                    }
                    this.currentAd = null;
                    this.loadStartMillis = null;
                    this.pendingReload = false;
                } else if (this.currentAd.isAdLoaded() && this.needsAd()) {
                    this.currentAd.getId();
                    this.onAdReady(this.currentAd);
                    AdEventListener listener = manager;

                    if (listener != null) {
                        listener.onAdFailed(this.currentAd, AdError2.INVALID);
                    }
                    if (this.currentAd != null) {
                        this.currentAd.setListener(null);
                        this.currentAd.destroy();
                    }
                    this.currentAd = null;
                    this.loadStartMillis = null;
                    this.pendingReload = false;
                }
            } else if (this.currentAd != null) {
                this.currentAd.getId();
            }

            // Also reached right after a drop above, so a timed-out or invalid ad is replaced in
            // the same call; an ad that is still loading or still valid is kept.
            if (this.currentAd == null) {
                // createAd must return an ad, since setListener is called on it without a check.
                MediationAd ad = this.createAd(this.appContext, placementId);
                ad.setListener(this);
                this.currentAd = ad;
                // The start time is stamped before the stats check, so an immediate NO_MORE_TRY
                // failure measures its elapsed time from here.
                this.loadStartMillis = System.currentTimeMillis();
                StatsReporter statsReporter = this.statsReporter;
                String adFullName;
                ShortVideoFeedLoader placementState = null;
                if (statsReporter != null) {
                    adFullName = AdFactory.nameOf(ad);
                    String suffix = adFullName != null ? adFullName : "";
                    // A null ad name is replaced by "" before the per-name, per-placement state is
                    // looked up.
                    placementState = statsReporter.forName(suffix).forPlacement(ad.getPlacementId()).current();
                }
                long lastErrorTimeMs;
                if (placementState == null) {
                    lastErrorTimeMs = 0L;
                } else {
                    ShortVideoFeedLoader state = null;
                    StatsReporter reporter = this.statsReporter;
                    if (reporter != null) {
                        adFullName = AdFactory.nameOf(ad);
                        state = reporter.forName(adFullName != null ? adFullName : "").forPlacement(ad.getPlacementId()).current();
                    }
                    lastErrorTimeMs = state.lastErrorTimeMs;
                }
                // A positive lastErrorTimeMs blocks the load: the ad fails at once with
                // NO_MORE_TRY and loadAd is never called.
                if (lastErrorTimeMs > 0) {
                    this.onAdFailed(ad, AdError2.NO_MORE_TRY);
                } else {
                    ad.loadAd();
                }
            }

        }
    }

    @Override
    public final void onAdRewarded(MediationAd ad) {
        ad.getId();
        AdEventListener listener = this.manager;
        if (listener != null) {
            listener.onAdRewarded(ad);
        }
    }

    @Override
    public final void onAdLoaded(MediationAd ad) {
        ad.getId();
        System.currentTimeMillis();
        Long start = this.loadStartMillis;
        // The elapsed time is 0 when no start time was recorded.
        recordAdResult(ad, true, null, null, start != null ? System.currentTimeMillis() - start : 0L);
        AdEventListener listener = this.manager;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }

        StatsReporter statsReporter = this.statsReporter;
        String name = AdFactory.nameOf(ad);
        // statsReporter may be null. preloadAd sets it, but only from whatever the manager holds.
        if (statsReporter != null) {
            // A success is counted per ad name and placement only when a reporter is set.
            statsReporter.forName(name != null ? name : "").forPlacement(ad.getPlacementId()).recordAdSuccess();
        }
    }

    @Override
    public final void onAdFailed(MediationAd ad, AdError2 error) {
        Long start = this.loadStartMillis;
        long elapsedMillis = 0L;
        if (start != null) {
            elapsedMillis = System.currentTimeMillis() - start;
        }

        // State is cleared before the manager is told, so a listener that calls requestAd sees no
        // current ad and starts a new one.
        this.currentAd = null;
        this.loadStartMillis = null;
        this.pendingReload = false;
        // An elapsed time of 0, from no start time or the same millisecond, skips recordAdResult.
        if (elapsedMillis > 0L) {
            this.recordAdResult(ad, false, error, error.message, elapsedMillis);
        }

        AdEventListener listener = this.manager;
        if (listener != null) {
            listener.onAdFailed(ad, error);
        }

        // NO_MORE_TRY failures are not counted again, so a blocked placement adds no new error
        // records.
        if (error != AdError2.NO_MORE_TRY) {
            StatsReporter statsReporter = this.statsReporter;
            FrequencyControl frequencyControl = this.frequencyControl;
            String name = AdFactory.nameOf(ad);
            AdNameStats nameStats = statsReporter != null ? statsReporter.forName(name != null ? name : "") : null;
            FrequencyControlItem[] items;
            if (frequencyControl == null) {
                items = null;
            } else {
                String itemName = AdFactory.nameOf(ad);
                items = frequencyControl.getFrequencyControlItems(itemName != null ? itemName : "");
            }

            if (ad != null && nameStats != null) {
                // The error code is recorded together with the frequency-control items for this
                // ad's name.
                nameStats.forPlacement(ad.getPlacementId()).recordAdError(items, error.code);
            }
        }

        // The failed ad is detached and destroyed; the manager was already told about it above.
        if (ad != null) {
            ad.setListener(null);
            ad.destroy();
        }
    }
}
