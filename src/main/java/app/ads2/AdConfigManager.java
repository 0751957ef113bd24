/*
 * Holds ad and pool state in untyped Object slots whose meaning depends on which constructor built
 * the instance, and each method casts those slots to the type it expects. The PoolConfig
 * constructor (mode 6) backs bitmap, memory-chunk and byte-array pools that are built on first
 * request and then reused. The two WebView constructors (modes 2 and 5) store a partner, script
 * text, verification scripts keyed by random UUIDs and context data. The int constructor backs
 * placement, callback and rewarded-video handling, where placements maps alliance or placement
 * names to managers. Calling a method on an instance of a mode whose slots hold other types can
 * fail with ClassCastException.
 */
package app.ads2;

import com.calvedor.app.ArticlePageState;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.imagepipeline.memory.AshmemMemoryChunkPool;
import com.facebook.imagepipeline.memory.BufferMemoryChunkPool;
import com.facebook.imagepipeline.memory.NativeMemoryChunkPool;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.ResultBean;
import com.xb.topnews.rewardedvideo.activity.RewardedVideoAllianceActivity;

import ad.cache.AdPrecacheManager;
import ad.cache.ConcurrentAd;
import ad.cache.PlacementAdCache;
import ad.cache.SourceAdLoader;
import ad.plugin.AdPlacementManager;
import ad.plugin.RewardVideoLoader;
import ad.plugin.RewardVideoManager;
import ad.plugin.WaterfallListener;
import adsession.AdSessionContextType;
import app.ads.core.AdFactory;
import app.ad.wrapper.TapjoyAdFactory;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;
import app.cache.Partner;
import app.dispatch2.Dispatcher;
import app.dispatch4.CallbackDispatcher;
import app.image4.DispatchTask;
import app.model2.ResourceType;
import app.model2.VerificationScript;
import imagepool.ExperimentalBitmapPool;
import app.log.Logger;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import app.js.JsParamUtils;
import pool.BitmapPool;
import com.facebook.imagepipeline.memory.MemoryChunkPool;
import com.facebook.imagepipeline.memory.DefaultBitmapPoolParams;
import pool.DummyBitmapPool;
import pool.LegacyBitmapPool;
import com.facebook.imagepipeline.memory.GenericByteArrayPool;
import pool.PoolConfig;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;
import com.facebook.imagepipeline.memory.NoOpPoolStatsTracker;
import common.ObjectUtils;
import rewardedvideo2.RewardedVideoActivity2;
import stats.StatsReporter;
import unnamed.FileSizeComparator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AdConfigManager {
    /**
     * Process-wide instances that are not assigned in this class; getRewardedVideoManager and
     * getAppAdManager throw until a caller sets them.
     */
    public static AdConfigManager rewardedVideoManager;
    public static AdConfigManager appAdManager;

    /**
     * Fixed at construction: 2 and 5 for the WebView constructors, 6 for the PoolConfig
     * constructor, otherwise the caller's value. Only setPrefetchEnabled branches on it, and 3
     * selects its mediation path.
     */
    public final int mode;

    /**
     * Slots are reused per mode. For example, placements is a WebView in modes 2 and 5, a HashMap
     * of managers for placement handling, and the native chunk pool for the pool factory.
     */
    public Object placements;
    public Object cache;
    public Object config;
    public Object pool;
    public Object host;
    public Object requestMap;
    public Object poolCache;
    public Object bufferPool;

    /**
     * Leaves every slot null, so placements (and cache, bufferPool and requestMap where used) must
     * be filled before the placement methods run, because they cast and dereference without null
     * checks.
     */
    public AdConfigManager(int i) {
        this.mode = i;
    }

    /**
     * Requires non-null script text and resources, and allows customData to be null or up to 256
     * characters: 256 passes, 257 throws IllegalArgumentException. It then builds a mode-2
     * instance with no WebView and the NATIVE context type.
     */
    public static AdConfigManager createOmSession(Partner omPartner, String omJsScript, List<VerificationScript> resources, String contentUrl, String customData) {
        JsParamUtils.checkNotNull(omJsScript, "OM SDK JS script content is null");
        JsParamUtils.checkNotNull(resources, "VerificationScriptResources is null");
        if (customData == null || customData.length() <= 256) {
            return new AdConfigManager(omPartner, null, omJsScript, resources, contentUrl, customData, AdSessionContextType.NATIVE);
        }
        throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
    }

    /**
     * Packs id, origin, alliance, placement and the progress flag into extras, but returns the
     * intent only when alliance is a key of AdFactory.factories. Any other alliance, including
     * null or empty, yields null, so callers must check for null before starting it.
     */
    public static Intent createRewardedVideoIntent(Context context, String adId, String from, String alliance, String placement, boolean disableProgress) {
        int result = RewardedVideoActivity2.RESULT_NONE;
        Intent intent = new Intent();
        intent.putExtra("extra.id", adId);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.source", alliance);
        intent.putExtra("extra.placement_name", placement);
        intent.putExtra("extra.disable_progress", disableProgress);
        HashMap supportedAlliances = AdFactory.factories;
        if (!TextUtils.isEmpty(alliance) && AdFactory.factories.containsKey(alliance)) {
            intent.setClass(context, RewardedVideoAllianceActivity.class);
            return intent;
        }
        return null;
    }

    /**
     * Fails fast with RuntimeException instead of returning null, so callers such as
     * setPrefetchEnabled need not null-check.
     */
    public static AdConfigManager getRewardedVideoManager() {
        if (rewardedVideoManager == null) {
            throw new RuntimeException("RewardedVideoManager need init");
        }
        return rewardedVideoManager;
    }

    public static AdConfigManager getAppAdManager() {
        if (appAdManager == null) {
            throw new RuntimeException("AppAdManager need init");
        }
        return appAdManager;
    }

    /**
     * Rebuilds a ResultBean from a returned Intent; absent flags default to false and an absent
     * rewarded value to 0.0. The keys must stay identical to the ones the activity writes into its
     * result.
     */
    public static ResultBean readResultBean(Intent data) {
        ResultBean resultBean = new ResultBean();
        resultBean.setId(data.getStringExtra("extra.id"));
        resultBean.setAdCompleted(data.getBooleanExtra("extra.ad_completed", false));
        resultBean.setAdLoaded(data.getBooleanExtra("extra.ad_loaded", false));
        resultBean.setAdShowed(data.getBooleanExtra("extra.ad_showed", false));
        resultBean.setRewardedValue(data.getFloatExtra("extra.rewared_value", 0.0F));
        return resultBean;
    }

    /**
     * Registers callback for one placement under the alliance's manager. On first use the manager
     * is created through createAdapter, given the StatsReporter held in cache, and stored. An
     * alliance that createAdapter rejects yields no manager, and the call does nothing. A listener
     * already in the list (by equals) is not added twice.
     */
    public void addCallback(String alliance, String placement, WaterfallListener callback) {
        AdPlacementManager manager = ((HashMap<String, AdPlacementManager>) placements).get(alliance);

        if (manager == null) {
            manager = createAdapter(alliance);
            if (manager != null) {
                manager.statsReporter = (StatsReporter) cache;
                ((HashMap<String, AdPlacementManager>) placements).put(alliance, manager);
            }
        }

        if (manager != null) {
            Map<String, List<WaterfallListener>> listenersByPlacement = manager.listenersByPlacement;
            List<WaterfallListener> callbacks = listenersByPlacement.get(placement);
            if (callbacks == null) {
                callbacks = new LinkedList<>();
            }
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            // The put is needed because a newly created list is not yet in the map; for an
            // existing list it replaces the entry with the same list.
            listenersByPlacement.put(placement, callbacks);
        }
    }

    /**
     * Builder-style validation that collects every missing required slot into one message, so a
     * single exception lists all gaps. For example, null config and pool give "Missing required
     * properties: sdkVersion gmpAppId". requestMap and poolCache are optional and passed through
     * even when null; the other slots are cast to String or Integer in constructor order.
     */
    public ValueProvider buildAppInfo() {
        String missingProps = "";
        if (config == null) {
            missingProps += " sdkVersion";
        }
        if (this.pool == null) {
            missingProps += " gmpAppId";
        }
        if (this.cache == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " platform");
        }
        if (this.bufferPool == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " installationUuid");
        }
        if (this.host == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " buildVersion");
        }
        if (this.placements == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " displayVersion");
        }
        if (!missingProps.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missingProps);
        }
        return new ValueProvider((String) config, (String) this.pool, (Integer) this.cache, (String) this.bufferPool, (String) this.host, (String) this.placements, (ArticlePageState) this.requestMap, (AdMediaContainer) this.poolCache);
    }

    /**
     * Same validation pattern as buildAppInfo, but pool is the only optional slot. For example,
     * null cache and config give "Missing required properties: pid processName". The numeric slots
     * must hold an Integer or Long exactly as cast, or construction throws ClassCastException.
     */
    public EventTask buildProcessInfo() {
        String missingProps = "";
        if (this.cache == null) {
            missingProps += " pid";
        }
        if (config == null) {
            missingProps += " processName";
        }
        if (this.bufferPool == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " reasonCode");
        }
        if (this.host == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " importance");
        }
        if (this.placements == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " pss");
        }
        if (this.requestMap == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " rss");
        }
        if (this.poolCache == null) {
            missingProps = android.support.v4.media.TextConcat.ގ(missingProps, " timestamp");
        }
        if (!missingProps.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missingProps);
        }
        return new EventTask((Integer) this.cache, (String) config, (Integer) this.bufferPool, (Integer) this.host, (Long) this.placements, (Long) this.requestMap, (Long) this.poolCache, (String) this.pool);
    }

    /**
     * In every mode except 3, the flag is forwarded to the "sharp" placement when that is an
     * AdPrecacheManager, and ignored otherwise. In mode 3 the mediation placement data is
     * requested only when mediation is disabled or the call is automatic, and only while no
     * fallbackProvider exists, so repeated calls do not issue duplicate requests.
     */
    public void setPrefetchEnabled(boolean isAutomatic) {
        switch(this.mode) {
            default:
                AdSdkBase ads = getPlacement("sharp");
                if (ads instanceof AdPrecacheManager) {
                    ((AdPrecacheManager) ads).requestConfig(isAutomatic);
                }
                return;
            case 3:
                AdPlacementManager adapter = getMediationAdapter();
                if (adapter instanceof RewardVideoManager) {
                    RewardVideoManager mediation = (RewardVideoManager) adapter;
                    if (!mediation.enabled || isAutomatic) {
                        if (mediation.fallbackProvider == null) {
                            CallbackDispatcher dispatcher = new CallbackDispatcher(mediation, 14);
                            // The placement name and the Dispatcher in requestMap come from the
                            // global rewarded-video instance, which must be initialised or this
                            // throws. An empty name skips the request and leaves fallbackProvider
                            // null, so a later call tries again.
                            String placement = (String) getRewardedVideoManager().config;
                            if (!TextUtils.isEmpty(placement)) {
                                HashMap<String, String> properties = new HashMap<String, String>();
                                mediation.fallbackProvider = (((Dispatcher)getRewardedVideoManager().requestMap)).requestPlacements(placement, properties, dispatcher, "reward_video_data");
                            }
                        }
                    }
                }
        }
    }

    /**
     * Gathers the loaded group item of each mediation loader into one AdSdkCache. It returns null
     * when the mediation manager is not a RewardVideoManager, has no loaders map, or has nothing
     * loaded. It creates the mediation manager if needed.
     */
    public AdSdkCache getAdSdkCache() {
        AdPlacementManager adapter = getMediationAdapter();
        if (adapter instanceof RewardVideoManager) {
            Map<String, RewardVideoLoader> loadersByPlacement = ((RewardVideoManager) adapter).loaders;
            if (loadersByPlacement == null) {
                return null;
            }
            AdSdkCache adSdkCache = new AdSdkCache();
            ArrayList<AdSdkGroupItem> sources = new ArrayList<>();
            AdSdkGroupItem[] array;
            for (Map.Entry<String, RewardVideoLoader> mediationLoaderEntry : loadersByPlacement.entrySet()) {
                String xbPlacement = mediationLoaderEntry.getKey();
                RewardVideoLoader mediationLoader = mediationLoaderEntry.getValue();
                if (mediationLoader != null && mediationLoader.getLoadedGroupItem() != null) {
                    // Each loaded entry overwrites xbPlacement, so with several loaded placements
                    // the cache names the last one in the map's iteration order.
                    adSdkCache.setXbPlacement(xbPlacement);
                    sources.add(mediationLoader.getLoadedGroupItem());
                }
            }

            if (sources.size() == 0) {
                return null;
            }
            array = new AdSdkGroupItem[0];
            adSdkCache.setSdkGroup((AdSdkGroupItem[]) sources.toArray(array));
            return adSdkCache;
        }
        return null;
    }

    /**
     * "mediation" gets a disabled RewardVideoManager with an empty raw config, no placement items
     * and audio muted. Any other name registered in AdFactory.factories gets a TapjoyAdFactory
     * whose adUnitId is that name. Everything else returns null. bufferPool must hold the
     * NewsApplication.
     */
    public AdPlacementManager createAdapter(String alliance) {
        boolean isMediation = "mediation".equals(alliance);
        NewsApplication application = (NewsApplication) bufferPool;
        if (isMediation) {
            RewardVideoManager adapter = new RewardVideoManager(application);
            adapter.enabled = false;
            adapter.rawConfig = "";
            adapter.placementItems = new HashMap<>();
            adapter.audioMuted = true;
            return adapter;
        }
        HashMap supportedAlliances = AdFactory.factories;
        if (!TextUtils.isEmpty(alliance) && AdFactory.factories.containsKey(alliance)) {
            TapjoyAdFactory adapter = new TapjoyAdFactory(application);
            adapter.adUnitId = alliance;
            return adapter;
        }
        return null;
    }

    /**
     * Plain lookup in placements: it creates nothing and returns null for an unknown name.
     */
    public AdSdkBase getPlacement(String name) {
        return ((HashMap<String, AdSdkBase>) placements).get(name);
    }

    /**
     * Same create-and-cache step as addCallback, fixed to "mediation". Because createAdapter
     * always builds a manager for that name, this returns non-null once placements is a map.
     */
    public AdPlacementManager getMediationAdapter() {
        AdPlacementManager network = ((HashMap<String, AdPlacementManager>) placements).get("mediation");
        if (network == null) {
            network = createAdapter("mediation");
            if (network != null) {
                network.statsReporter = (StatsReporter) cache;
                ((HashMap<String, AdPlacementManager>) placements).put("mediation", network);
            }
        }
        return network;
    }

    /**
     * Builds the bitmap pool once and keeps it in bufferPool. The string switch maps the pool type
     * to a code. "legacy" (4) and any unmatched name (still -1) both reach the default branch. For
     * example, "experimental" maps to 2 and builds an ExperimentalBitmapPool sized by
     * poolConfig.size with a no-op stats tracker. A null poolType throws NullPointerException at
     * the string switch.
     */
    public BitmapPool getPoolFactory() {
        if ((BitmapPool) this.bufferPool == null) {
            PoolConfig poolConfig = (PoolConfig) config;
            String poolType = poolConfig.poolType;
            byte typeCode = -1;
            switch (poolType) {
                case "legacy_default_params":
                    typeCode = 3;
                    break;
                case "legacy":
                    typeCode = 4;
                    break;
                case "experimental":
                    typeCode = 2;
                    break;
                case "dummy_with_tracking":
                    typeCode = 1;
                    break;
                case "dummy":
                    typeCode = 0;
                    break;
            }
            switch (typeCode){
                case 0:
                    this.bufferPool = new DummyBitmapPool();
                    break;
                case 1:
                    this.bufferPool = new CallbackDispatcher(22);
                    break;
                case 2:
                    this.bufferPool = new ExperimentalBitmapPool(poolConfig.size, NoOpPoolStatsTracker.getInstance());
                    break;
                case 3:
                    // Code 3 differs from the default branch only in using DefaultBitmapPoolParams
                    // instead of poolConfig.settings.
                    this.bufferPool = new LegacyBitmapPool(poolConfig.subscriber, DefaultBitmapPoolParams.get(), poolConfig.mapper);
                    break;
                default:
                    // "legacy" and any unrecognised type
                    this.bufferPool = new LegacyBitmapPool(poolConfig.subscriber, poolConfig.settings, poolConfig.mapper);
                    break;
            }
        }
        return (BitmapPool) this.bufferPool;
    }

    /**
     * Returns, as snake_case JSON, the loaded and still-valid ads cached for placement on the
     * "sharp" precache manager, capped at the placement's slot count. It returns null when "sharp"
     * is not an AdPrecacheManager. requestConfig(false) runs first on every call. For an empty or
     * unknown placement, adSdkCache stays null and Gson writes the text null.
     */
    public String buildCacheJson(String placement) {
        AdSdkBase adSdkBase = getPlacement("sharp");
        if (adSdkBase instanceof AdPrecacheManager) {
            AdPrecacheManager manager = (AdPrecacheManager) adSdkBase;
            manager.requestConfig(false);
            AdSdkCache adSdkCache = null;

            PlacementAdCache cacheEngine = (!TextUtils.isEmpty(placement) && manager.placementCaches.containsKey(placement)) ? manager.placementCaches.get(placement) : null;

            if (cacheEngine != null) {
                adSdkCache = new AdSdkCache();
                adSdkCache.setXbPlacement(cacheEngine.placementItem.getXbPlacement());
                ArrayList<AdSdkGroupItem> groupItemList = new ArrayList<>();
                ArrayList<SourceAdLoader> items = new ArrayList<>();

                // Null, unloaded and invalidated entries are skipped; each remaining entry
                // contributes its current loader.
                for (int i = 0; i < cacheEngine.ads.size(); i++) {
                    ConcurrentAd adEntry = (ConcurrentAd) cacheEngine.ads.get(i);
                    if (adEntry != null && adEntry.isAdLoaded() && !adEntry.isAdInvalidated()) {
                        items.add(adEntry.loader.currentLoader);
                    }
                }

                // Sorting happens before the slot cap, so the comparator decides which loaders are
                // kept. For example, 5 eligible loaders and 3 slots keep the first 3 after
                // sorting.
                Collections.sort(items, new FileSizeComparator(4));
                for(int i = 0; i < cacheEngine.placementItem.getSlots() && i < items.size(); ++i) {
                    SourceAdLoader adLoader = items.get(i);

                    // This stops at the first null or unloaded loader instead of skipping it, so
                    // any loaders after it are left out even if loaded.
                    if (adLoader == null || !adLoader.isLoaded()) {
                        break;
                    }

                    AdSdkGroupItem adSdkGroupItem = new AdSdkGroupItem();
                    AllianceItem allianceItem = adLoader.item;
                    adSdkGroupItem.setSource(allianceItem.getSource());
                    adSdkGroupItem.setPlacement(allianceItem.getPlacement());
                    adSdkGroupItem.setPrice(allianceItem.getPrice());
                    adSdkGroupItem.setAppId(allianceItem.getAppId());

                    AdRequest2 ad = adLoader.ad;
                    String adType = ad.getAdType();
                    String sourceName = ad.getSourceName();
                    try {
                        // Ad type and source name are URL-encoded as UTF-8 into title and desc,
                        // and null values leave those fields unset. UTF-8 is a charset every Java
                        // runtime supports, so the catch is not expected to run.
                        if (adType != null) {
                            adSdkGroupItem.setTitle(URLEncoder.encode(adType, "UTF-8"));
                        }

                        if(sourceName != null) {
                            adSdkGroupItem.setDesc(URLEncoder.encode(sourceName, "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    groupItemList.add(adSdkGroupItem);
                }

                // With no kept items, sdkGroup becomes an empty array, which the refill check
                // below treats like a missing cache.
                AdSdkGroupItem[] arr = new AdSdkGroupItem[0];
                adSdkCache.setSdkGroup(groupItemList.toArray(arr));
            }

            // nothing usable cached: refill an empty pool for this placement
            if ((adSdkCache == null || adSdkCache.getSdkGroup() == null || adSdkCache.getSdkGroup().length <= 0)
                && !TextUtils.isEmpty(placement) && manager.placementCaches.containsKey(placement)) {
                // The refill runs only when the placement's pool has no entries at all. A pool
                // holding only unloaded or invalidated ads is left alone, and this call's JSON
                // still shows the empty result.
                PlacementAdCache placementCache = manager.placementCaches.get(placement);
                if (placementCache != null && placementCache.ads.isEmpty()) {
                    placementCache.fillPool();
                }
            }

            // LOWER_CASE_WITH_UNDERSCORES turns a field such as xbPlacement into xb_placement. A
            // new Gson is built on each call.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            return gson.toJson(adSdkCache);
        }

        return null;
    }

    /**
     * Builds one DispatchTask from the chunk pool chosen by i and the byte-array holder from
     * getPoolConfig, then keeps it in cache. Type 0 is native (kept in placements), 1 is buffer
     * (host) and 2 is ashmem (pool); any other value throws IllegalArgumentException. Once a task
     * exists the argument is ignored, so a later call with another type still returns the first
     * task.
     */
    public DispatchTask getChunkPool(int i) {
        if ((DispatchTask) this.cache == null) {
            PoolConfig poolConfig = (PoolConfig) config;
            PoolStatsTracker mapper = poolConfig.bufferMapper;
            PoolParams settings = poolConfig.bufferSettings;
            MemoryTrimmableRegistry subscriber = poolConfig.subscriber;

            // chunk pools are created reflectively; a failure leaves the pool null
            MemoryChunkPool chunkPool;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        throw new IllegalArgumentException("Invalid MemoryChunkType");
                    }
                    if ((MemoryChunkPool) this.pool == null) {
                        // The constructor must take (MemoryTrimmableRegistry, PoolParams,
                        // PoolStatsTracker), and the arguments are passed in that order. A
                        // reflective failure leaves the slot null, so a later call tries again.
                        try {
                            this.pool = (MemoryChunkPool) AshmemMemoryChunkPool.class
                                    .getConstructor(MemoryTrimmableRegistry.class, PoolParams.class, PoolStatsTracker.class)
                                    .newInstance(subscriber, settings, mapper);
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                            this.pool = null;
                        }
                    }
                    chunkPool = (MemoryChunkPool) this.pool;
                } else {
                    if ((MemoryChunkPool) this.host == null) {
                        try {
                            this.host = (MemoryChunkPool) BufferMemoryChunkPool.class
                                    .getConstructor(MemoryTrimmableRegistry.class, PoolParams.class, PoolStatsTracker.class)
                                    .newInstance(subscriber, settings, mapper);
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                            this.host = null;
                        }
                    }
                    chunkPool = (MemoryChunkPool) this.host;
                }
            } else {
                if ((MemoryChunkPool) this.placements == null) {
                    try {
                        this.placements = (MemoryChunkPool) NativeMemoryChunkPool.class
                                .getConstructor(MemoryTrimmableRegistry.class, PoolParams.class, PoolStatsTracker.class)
                                .newInstance(subscriber, settings, mapper);
                    } catch (IllegalAccessException e) {
                        // Native-pool failures are logged under the PoolFactory tag, while the
                        // buffer and ashmem branches drop the exception without logging.
                        Logger.log("PoolFactory", "", e);
                        this.placements = null;
                    } catch (InstantiationException e) {
                        Logger.log("PoolFactory", "", e);
                        this.placements = null;
                    } catch (NoSuchMethodException e) {
                        Logger.log("PoolFactory", "", e);
                        this.placements = null;
                    } catch (InvocationTargetException e) {
                        Logger.log("PoolFactory", "", e);
                        this.placements = null;
                    }
                }
                chunkPool = (MemoryChunkPool) this.placements;
            }
            ObjectUtils.checkNotNull(chunkPool, "failed to get pool for chunk type: " + i);
            // cache is assigned only here, after the pool check, so the stored task wraps the pool
            // type from the first call that got this far.
            this.cache = new DispatchTask(chunkPool, getPoolConfig());
        }
        return (DispatchTask) this.cache;
    }

    /**
     * On first use, builds the GenericByteArrayPool from the native settings, native tracker and
     * trim registry, and keeps it in poolCache so it is created once. It then stores 16384 and
     * that pool in a new MultiRoleHolder and keeps the holder in requestMap. getChunkPool depends
     * on this when it builds its task.
     */
    public com.facebook.appevents.MultiRoleHolder getPoolConfig() {
        if ((com.facebook.appevents.MultiRoleHolder) this.requestMap == null) {
            if ((GenericByteArrayPool) this.poolCache == null) {
                PoolConfig poolConfig = (PoolConfig) config;
                PoolParams settings = poolConfig.nativeSettings;
                PoolStatsTracker mapper = poolConfig.nativeMapper;
                MemoryTrimmableRegistry subscriber = poolConfig.subscriber;
                this.poolCache = new GenericByteArrayPool(subscriber,settings,mapper);
            }

            GenericByteArrayPool poolCache = (GenericByteArrayPool) this.poolCache;

            com.facebook.appevents.MultiRoleHolder poolParams = new com.facebook.appevents.MultiRoleHolder();
            ObjectUtils.checkState(true);
            poolParams.ՠ = 16384;
            poolParams.ֈ = poolCache;

            this.requestMap = poolParams;
        }

        return (com.facebook.appevents.MultiRoleHolder) this.requestMap;
    }

    /**
     * Returns the mediation loader for the cache's xbPlacement only when that loader's loaded
     * group item equals one of the cache's sdkGroup entries, meaning the cache still describes
     * what the loader holds. Otherwise it returns null. Unlike getMediationAdapter, it never
     * creates the mediation manager.
     */
    public RewardVideoLoader findMatchingAdapter(AdSdkCache adSdkCache) {
        if (adSdkCache != null) {
            AdPlacementManager manager = ((HashMap<String, AdPlacementManager>) placements).get("mediation");
            if (manager != null) {
                if (manager instanceof RewardVideoManager) {
                    RewardVideoManager rewardVideoManager = (RewardVideoManager) manager;
                    RewardVideoLoader rewardVideoLoader = ((Map<String, RewardVideoLoader>) rewardVideoManager.loaders).get(adSdkCache.getXbPlacement());

                    if (rewardVideoLoader != null && rewardVideoLoader.getLoadedGroupItem() != null) {
                        AdSdkGroupItem loadedKeyItem = rewardVideoLoader.getLoadedGroupItem();
                        // sdkGroup must be non-null here, because its length is read without a
                        // check.
                        AdSdkGroupItem[] sdkGroupItems = adSdkCache.getSdkGroup();

                        AdSdkGroupItem[] groupItems = sdkGroupItems;
                        int count = sdkGroupItems.length;

                        for(int index = 0; index < count; ++index) {
                            AdSdkGroupItem adSdkGroupItem = groupItems[index];
                            if (adSdkGroupItem.equals(loadedKeyItem)) {
                                return rewardVideoLoader;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reverses addCallback: it removes one equal listener and drops the placement key once its
     * list is empty, so a later addCallback starts a new list. It never creates a manager, and an
     * unknown alliance or placement is ignored.
     */
    public void removeCallback(String alliance, String placement, WaterfallListener callback) {
        AdPlacementManager adapter = ((HashMap<String, AdPlacementManager>) placements).get(alliance);
        if (adapter != null) {
            Map<String, List<WaterfallListener>> listenersByPlacement = adapter.listenersByPlacement;
            List<WaterfallListener> callbacks = listenersByPlacement.get(placement);
            if (callbacks != null) {
                callbacks.remove(callback);
                if (callbacks.isEmpty()) {
                    listenersByPlacement.remove(placement);
                }
            }
        }
    }

    /**
     * Stores priority as expirySeconds. When priority is at least 10, it also sets each pool's
     * maxAgeMillis to priority seconds in milliseconds, so 30 gives 30000. A value below 10
     * updates expirySeconds only and leaves the pools unchanged. priority * 1000 is int arithmetic
     * and overflows above 2147483. An unknown placement is ignored.
     */
    public void setPlacementPriority(int priority, String placement) {
        AdSdkBase adSdkBase = getPlacement(placement);
        if (adSdkBase != null) {
            adSdkBase.expirySeconds = priority;
            Iterator<Map.Entry<String, AdRequestBuilder>> iterator = adSdkBase.pools.entrySet().iterator();

            while (iterator.hasNext()) {
                AdRequestBuilder adRequestBuilder = iterator.next().getValue();
                if (priority >= 10) {
                    adRequestBuilder.maxAgeMillis = priority * 1000;
                }
            }
        }
    }

    /**
     * Stores count as capacity, and for count of 1 or more also as each pool's poolSize. Zero or a
     * negative count changes capacity only.
     */
    public void setPlacementCount(int count, String placement) {
        AdSdkBase adSdkBase = this.getPlacement(placement);
        if (adSdkBase != null) {
            adSdkBase.capacity = count;
            Iterator<Map.Entry<String, AdRequestBuilder>> iterator = adSdkBase.pools.entrySet().iterator();

            while (iterator.hasNext()) {
                AdRequestBuilder builder = iterator.next().getValue();
                if (count >= 1) {
                    builder.poolSize = count;
                }
            }
        }
    }

    /**
     * Builds mode 2. cache gets a copy of the scripts list, and requestMap maps a new random UUID
     * to each script, so keys differ between instances. host holds the partner, placements the
     * WebView, config the third argument, poolCache the context type, bufferPool the URL and pool
     * the custom data. A null list leaves both collections empty.
     */
    public AdConfigManager(Partner partner, WebView webView, String omVersion, List<VerificationScript> resourceList, String url, String customReferenceData, AdSessionContextType contextType) {
        this.mode = 2;
        this.cache = new ArrayList();
        this.requestMap = new HashMap();
        this.host = partner;
        this.placements = webView;
        config = omVersion;
        this.poolCache = contextType;

        if (resourceList != null) {
            ((List<VerificationScript>) this.cache).addAll(resourceList);
            for (VerificationScript resource : resourceList) {
                String key = UUID.randomUUID().toString();
                ((Map<String, VerificationScript>) this.requestMap).put(key, resource);
            }
        }

        this.bufferPool = url;
        this.pool = customReferenceData;
    }

    /**
     * Mode-5 variant with the same slot layout, except that poolCache holds a ResourceType and
     * bufferPool and pool are set to empty strings.
     */
    public AdConfigManager(Partner partner, WebView webView, String str, ArrayList<VerificationScript> arrayList, ResourceType resourceType) {
        this.mode = 5;
        this.cache = new ArrayList();
        this.requestMap = new HashMap();
        this.host = partner;
        this.placements = webView;
        config = str;
        this.poolCache = resourceType;

        if (arrayList != null) {
            ((ArrayList<VerificationScript>) this.cache).addAll(arrayList);
            Iterator<VerificationScript> iterator = arrayList.iterator();

            while (iterator.hasNext()) {
                VerificationScript verificationScript = iterator.next();
                String uuid = UUID.randomUUID().toString();
                ((Map<String, VerificationScript>) this.requestMap).put(uuid, verificationScript);
            }
        }

        this.bufferPool = "";
        this.pool = "";
    }

    /**
     * Mode 6 sets only config; the pool getters fill the other slots from it on first use.
     */
    public AdConfigManager(PoolConfig poolConfig) {
        this.mode = 6;
        this.config = poolConfig;
    }
}
