package ad.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import app.ads.core.AdError2;

import stats.StatsReporter;

import java.util.HashMap;
import java.util.List;

/**
 * Manager objects that handles {@link AdPlacementLoader} objects.
 */
public abstract class AdPlacementManager implements AdEventListener {
    public final Context appContext;
    public StatsReporter statsReporter;
    public FrequencyControl frequencyControl;
    /**
     * The keys are placement ids, and each maps to an AdPlacementLoader. Only preloadAd adds
     * entries here, and nothing removes them.
     */
    public final HashMap adsByPlacement = new HashMap();
    /** The same map as adsByPlacement: the placement loaders by placement id. */
    public final HashMap loaders = this.adsByPlacement;
    public final HashMap listenersByPlacement = new HashMap();

    /**
     * Called when an ad is loaded. The first listener gets onAdLoaded, and every
     * later listener gets an error with code 0. Nothing happens when there are no listeners or no
     * loader for the placement.
     */
    public final void dispatchAdLoaded(String placementId, MediationAd ad) {
        List listeners = (List)this.listenersByPlacement.get(placementId);
        if (listeners != null) {
            AdPlacementLoader manager = (AdPlacementLoader)this.adsByPlacement.get(placementId);
            if (manager != null) {
                listeners.toString();
                for(int i = 0; i < listeners.size(); ++i) {
                    if (i == 0) {
                        ((WaterfallListener)listeners.get(i)).onAdLoaded();
                    } else {
                        ((WaterfallListener)listeners.get(i)).onAdError(new AdError2(0, null));
                    }
                }

            }
        }
    }

    public AdPlacementManager(NewsApplication app) {


        this.appContext = app.getApplicationContext();
    }

    /**
     * Create {@link AdPlacementLoader}.
     * @param context context to use to create ad (or its {@link AdPlacementLoader}).
     * @param placementId placement ID.
     * @return the loader, or {@code null}
     */
    public abstract AdPlacementLoader createAd(Context context, String placementId);

    public final boolean preloadAd(String placementId) {
        // An empty id, or a placement that already has a loader, returns false without creating a
        // new one.
        if (!TextUtils.isEmpty(placementId) && !this.adsByPlacement.containsKey(placementId)) {
            AdPlacementLoader manager = this.createAd(this.appContext, placementId);
            if (manager != null) {
                // The manager, stats and frequency control must be set before requestAd, because
                // requestAd reads the stats reporter.
                manager.manager = this;

                manager.statsReporter = this.statsReporter;


                manager.frequencyControl = this.frequencyControl;
                this.adsByPlacement.put(placementId, manager);
                manager.requestAd();
                return true;
            }
        }

        return false;
    }

    /**
     * Loader events are passed on to the placement's waterfall listeners as the same event.
     */
    @Override
    public final void onAdClosed(MediationAd ad) {
        List listeners = (List)this.listenersByPlacement.get(ad.getPlacementId());
        if (listeners != null) {
            for(int i = 0; i < listeners.size(); ++i) {
                ((WaterfallListener)listeners.get(i)).onAdClosed(ad);
            }

        }
    }

    @Override
    public final void onAdShown(MediationAd ad) {
        List listeners = (List)this.listenersByPlacement.get(ad.getPlacementId());
        if (listeners != null) {
            for(int i = 0; i < listeners.size(); ++i) {
                ((WaterfallListener)listeners.get(i)).onAdShown(ad);
            }

        }
    }

    @Override
    public final void onAdClicked(MediationAd ad) {
        List listeners = (List)this.listenersByPlacement.get(ad.getPlacementId());
        if (listeners != null) {
            for(int i = 0; i < listeners.size(); ++i) {
                ((WaterfallListener)listeners.get(i)).onAdClicked(ad);
            }

        }
    }

    @Override
    public final void onAdRewarded(MediationAd ad) {
        List listeners = (List)this.listenersByPlacement.get(ad.getPlacementId());
        if (listeners != null) {
            for(int i = 0; i < listeners.size(); ++i) {
                ((WaterfallListener)listeners.get(i)).onAdRewarded();
            }

        }
    }

    @Override
    public void onAdLoaded(MediationAd ad) {
        this.dispatchAdLoaded(ad.getPlacementId(), ad);
    }

    @Override
    public void onAdFailed(MediationAd ad, AdError2 error) {
        // The ad may be null (see AdEventListener); then no placement's listeners are known.
        List listeners = ad == null ? null : (List)this.listenersByPlacement.get(ad.getPlacementId());
        if (listeners != null) {
            for(int i = 0; i < listeners.size(); ++i) {
                ((WaterfallListener)listeners.get(i)).onAdError(error);
            }

        }
    }
}
