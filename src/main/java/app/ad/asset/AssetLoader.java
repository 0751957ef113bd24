/*
 * Downloads and caches the single media file each SSP advert needs, and tells waiting listeners
 * when it is ready. getAssetUrl picks the url from the advert's concrete AdObject type.
 * loadAssetUrl then either reports the cached file at once or queues a GET whose
 * AssetDownloadCallback gets the loader, a temp name and stats info. The shared listenerMap, keyed
 * by url, marks a load as in flight, so repeated requests for one url attach listeners instead of
 * starting another download. notifySuccess or notifyFailure ends a load by calling every listener
 * and removing the url's entry, while load and cancel wrap an AssetLoadListener in an
 * AssetLoadAdapter so the same listener can be matched again later.
 */
package app.ad.asset;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgBAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.InterstitialAdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo1AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo2AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo3AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo4AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashGifAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashImgAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashVideoAdObject;
import com.xb.topnews.statsevent.adevent.SspAssetLoadStat;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.AdCacheManager;
import network.NetworkUtil;
import app.net.task.GetRequest;
import app.net.task.RequestCall;

/**
 * To manage asset download and cache.
 */
public final
class AssetLoader {
    /**
     * Maps a url to its waiting listeners; a key is present from the start of a load until
     * notifySuccess or notifyFailure removes it, and its value is null when the load was started
     * without a listener.
     */
    public HashMap<String, List<AssetListener>> listenerMap;
    public static AssetLoader instance;

    /**
     * Loads with no listener and is skipped entirely when no network is available, so the asset is
     * only fetched in the background when a download could run.
     */
    public static void preloadAdvert(NewsApplication application,
                                     SspAdvert advert) {
        if (NetworkUtil.isNetworkAvailable(application)) {
            AssetLoader.getInstance().loadAdvertAsset(application, advert, null);
        }
    }

    /** The same as {@link #preloadAdvert}. */
    public static void preload(NewsApplication application, SspAdvert advert) {
        preloadAdvert(application, advert);
    }

    public static
    AssetLoader getInstance() {
        // Created lazily on first use, with the map assigned right after construction because the
        // field has no initializer.
        if (instance == null) {
            instance = new AssetLoader();
            instance.listenerMap = new HashMap<>();
        }
        return instance;
    }

    public static
    File getCacheFile(Context context, SspAdvert advert) {
        // Resolves the url through the same getAssetUrl that loading uses, so it looks up exactly
        // the key a load would have cached; an advert without a url gives null.
        String url = getAssetUrl(advert);
        if (url == null)
            return null;
        AdCacheManager cacheManager = AdCacheManager.getInstance(context);
        return cacheManager.getCacheFile(url);
    }

    /**
     * Returns the asset url of the advert, or null if it has none.
     */
    public static
    String getAssetUrl(SspAdvert advert) {
        if (advert == null)
            return null;
        String url = null;
        AdObject obj = advert.getAdObject();
        // Only adverts whose structure is reported valid yield a url; an invalid object, or any
        // type not listed below, falls through to null.
        if (obj != null && obj.isStructAvalid()) {
            if (obj instanceof SplashImgAdObject) {
                SplashImgAdObject o = ((SplashImgAdObject)obj);
                url = o.getImages().getImages()[0].getUrl();
            } else if (obj instanceof SplashGifAdObject) {
                url = ((SplashGifAdObject)obj)
                        .getGif().getUrl();
            } else if (obj instanceof SplashVideoAdObject) {
                url = ((SplashVideoAdObject)obj)
                        .getVideo().getUrl();
            } else if (obj instanceof FlowVideoAdObject) {
                url = ((FlowVideoAdObject)obj)
                        .getVideo().getUrl();
            } else if (obj instanceof FlowGifAdObject) {
                url = ((FlowGifAdObject)obj)
                        .getGif().getUrl();
            } else if (obj instanceof FlowImgBAdObject) {
                // In this branch, a null image list, or one rejected by the array check, leaves
                // url null instead of reaching the first element.
                final FlowImgBAdObject o  = ((FlowImgBAdObject) obj);
                com.xb.topnews.ad.ssp.bean.asset.AdAsset.Images images = o.getImages();
                AdAsset.Image image = images != null && !com.facebook.imageutils.ArrayHelpers.֏(images.getImages()) ? images.getImages()[0] : null;
                url = image != null ? image.getUrl() : null;
            } else if (obj instanceof FlowVastVideoAdObject) {
                FlowVastVideoAdObject o = (FlowVastVideoAdObject) obj;
                if (!TextUtils.isEmpty(o.getVastVideoUrl())) {
                    // The url returned here, with its scheme rewritten, is the cache key for both
                    // loading and getCacheFile, so the two stay consistent.
                    url = o.getVastVideoUrl().replace("https:", "http:");
                }
            } else if (obj instanceof RewardedVideoAdObject) {
                RewardedVideoAdObject o = (RewardedVideoAdObject) obj;
                // The rewarded video variants set url only for a non-empty value, so an empty
                // string still yields null and loading is skipped.
                if (!TextUtils.isEmpty(o.getVideo().getUrl())) {
                    url = o.getVideo().getUrl();
                }
            } else if (obj instanceof RewardedVideo1AdObject) {
                RewardedVideo1AdObject o = (RewardedVideo1AdObject) obj;
                if (!TextUtils.isEmpty(o.getVideo().getUrl())) {
                    url = o.getVideo().getUrl();
                }
            } else if (obj instanceof RewardedVideo2AdObject) {
                RewardedVideo2AdObject o = (RewardedVideo2AdObject) obj;
                if (!TextUtils.isEmpty(o.getVideo().getUrl())) {
                    url = o.getVideo().getUrl();
                }
            } else if (obj instanceof RewardedVideo3AdObject) {
                RewardedVideo3AdObject o = (RewardedVideo3AdObject) obj;
                if (!TextUtils.isEmpty(o.getVideo().getUrl())) {
                    url = o.getVideo().getUrl();
                }
            } else if (obj instanceof RewardedVideo4AdObject) {
                RewardedVideo4AdObject o = (RewardedVideo4AdObject) obj;
                if (!TextUtils.isEmpty(o.getVideo().getUrl())) {
                    url = o.getVideo().getUrl();
                }
            }
            else if (obj instanceof InterstitialAdObject) {
                InterstitialAdObject o = (InterstitialAdObject) obj;
                // Unlike the rewarded variants, an interstitial may lack a video, and that is
                // checked before its url is read.
                if (o.getVideo() != null && !TextUtils.isEmpty(o.getVideo().getUrl())) {
                    url = o.getVideo().getUrl();
                }
            }
        }
        return url;
    }

    public static
    void notifyFailure(AssetLoader loader, String url) {
        // Static counterpart of notifySuccess that takes the loader explicitly; every listener is
        // told once, and the entry is then removed so a later request for the url starts a fresh
        // load.
        List<AssetListener> listeners = loader.listenerMap.get(url);
        if (listeners != null) {
            for (AssetListener listener : listeners) {
                listener.onFailure();
            }
        }
        loader.listenerMap.remove(url);
    }

    public final
    void loadAssetUrl(Context context, SspAdvert advert,
                      String url, AssetListener listener) {
        // Invalid urls are ignored silently and the listener is never called; load reports that
        // case itself before getting here.
        if (url == null || !URLUtil.isValidUrl(url))
            return ;

        List<AssetListener> listeners = null;
        // A present key means the url is already loading, so the listener is merged into its list
        // (creating one if the entry was null) and no second download or stat starts. For example,
        // calling load twice with the same AssetLoadListener adds only one adapter, because
        // adapters compare equal by listener.
        if (listenerMap.containsKey(url)) {
            // already started or done. no stats.
            if (listener != null) {
                listeners = listenerMap.get(url);
                if (listeners == null)
                    listeners = new CopyOnWriteArrayList<AssetListener>();
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                listenerMap.put(url, listeners);
            }
            return ;
        }

        if (listener != null) {
            listeners = new CopyOnWriteArrayList<AssetListener>();
            listeners.add(listener);
        }
        // The key is put even with a null list, and that is what marks the load as started for
        // later callers.
        listenerMap.put(url, listeners);

        AdCacheManager cacheManager = AdCacheManager.getInstance(context);
        File file = cacheManager.getCacheFile(url);
        // A cached file completes at once: listeners are called on this thread and the entry is
        // removed before returning.
        if (file != null) { // asset cached.
            notifySuccess(url, file.getAbsolutePath());
        }
        else if (URLUtil.isNetworkUrl(url)){
            // new download
            final String tmpName = AdCacheManager.getCacheFileName(url) + ".tmp";
            // Downloads into a name ending in .tmp next to the cached name. A valid url that is
            // neither cached nor a network url matches no branch, so its entry stays and later
            // calls only add listeners.
            RequestCall call = new GetRequest(url, null, null, 0).newCall();

            // The start time, url and network type are captured before enqueueing and handed to
            // the callback, together with the advert, for the asset load stat.
            long startTime = System.currentTimeMillis();
            SspAssetLoadStat.ResultInfo resultInfo = new SspAssetLoadStat.ResultInfo();
            resultInfo.url = url;
            resultInfo.network = NetworkUtil.getNetworkType(context);

            call.enqueue(new AssetDownloadCallback(this, AdCacheManager.cacheDir, tmpName,
                    url, cacheManager, tmpName, resultInfo, startTime, advert));
        }
    }

    public final
    void loadAdvertAsset(Context context, SspAdvert advert, AssetListener listener) {
        loadAssetUrl(context, advert, getAssetUrl(advert), listener);
    }

    public final
    void notifySuccess(String url, String filePath) {
        // CopyOnWriteArrayList lets a listener be removed during this loop without disturbing it;
        // the entry is removed afterwards even if no listener was waiting.
        List<AssetListener> listeners = listenerMap.get(url);
        if (listeners != null) {
            for (AssetListener listener : listeners) {
                listener.onSuccess(filePath);
            }
        }

        listenerMap.remove(url);
    }

    /** Told the asset's url with the loaded file's path, or that the load failed. */
    public interface AssetLoadListener {
        void onSuccess(String url, String path);

        void onError(String error);
    }

    /** An AssetLoadListener as an AssetListener of one url; equal for the same listener. */
    public static final class AssetLoadAdapter implements AssetListener {
        public final String url;
        public final AssetLoadListener listener;

        public AssetLoadAdapter(String url, AssetLoadListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onSuccess(String filePath) {
            listener.onSuccess(url, filePath);
        }

        @Override
        public void onFailure() {
            listener.onError("asset load failed: " + url);
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash depend only on the listener's identity, not the url, so the
            // adapter that cancel builds fresh matches the one load registered and removes it.
            return o instanceof AssetLoadAdapter && ((AssetLoadAdapter) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }

    /** Loads the advert's asset (see loadAdvertAsset) and tells listener the outcome. */
    public final
    void load(Context context, SspAdvert advert, AssetLoadListener listener) {
        String url = getAssetUrl(advert);
        // Reports a missing or invalid url at once, so the message reads "null" when the advert
        // has no asset; loadAssetUrl would otherwise drop the request silently.
        if (url == null || !URLUtil.isValidUrl(url)) {
            if (listener != null) {
                listener.onError("asset load failed: " + url);
            }
            return;
        }
        loadAssetUrl(context, advert, url, new AssetLoadAdapter(url, listener));
    }

    /** Stops telling listener about the advert's asset. */
    public final
    void cancel(SspAdvert advert, AssetLoadListener listener) {
        // getAssetUrl may return null here; this does no harm because removeListener recomputes
        // the url and the adapter's url plays no part in matching.
        removeListener(advert, new AssetLoadAdapter(getAssetUrl(advert), listener));
    }

    public final
    void removeListener(SspAdvert advert, AssetListener listener) {
        String url = getAssetUrl(advert);
        // Removing the last listener leaves an empty list under the key, so the load still counts
        // as in flight and no new download starts until it completes.
        if (url != null && URLUtil.isValidUrl(url) &&
                listenerMap.containsKey(url)) {
            List<AssetListener> listeners = listenerMap.get(url);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }
}
