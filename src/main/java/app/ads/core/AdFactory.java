package app.ads.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.alliance.AdLoaderFactory;

import ad.plugin.MediationAd;

import ad.plugin.AdWrapper;

import adconfig.AdConfigManager;

/**
 * Registry that maps ad source identifiers to their corresponding
 * {@link AdLoaderFactory} implementations and manages loader creation.
 */
public abstract class AdFactory {

    /** source id → factory binding table */
    public static final HashMap factories = new HashMap();

    /** ad class → source name reverse index */
    public static final HashMap sourceNames = new HashMap();

    /**
     * Builds an ad loader for the specified source.
     *
     * @param context    host context
     * @param sourceId   source identifier (maps to a registered factory)
     * @param adType     ad format code
     * @param adSpec     creation specification
     * @param priority   request priority
     * @return ad loader instance, or null if source not found
     */
    public static MediationAd create(Context context, String sourceId, String adType, String adSpec, int priority) {
        // A null sourceId and an unregistered one both end in a null return, not an exception.
        AdLoaderFactory factory = null;
        if (sourceId != null) {
            factory = (AdLoaderFactory) factories.get(sourceId);
        }
        if (factory == null) return null;

        // Per-source config may be absent, in which case the factory receives a null map.
        AdConfigManager manager = AdConfigManager.getInstance();
        HashMap params = (HashMap) manager.sourceParams;
        Map sourceConfig = (Map) params.get(sourceId);

        MediationAd loader = factory.createLoader(context, adType, adSpec, priority, sourceConfig);

        // Only the first source seen for a loader class is kept, so two sources sharing one loader
        // class both resolve to the first.
        if (loader != null) {
            Class<?> loaderClass = loader.getClass();
            if (!sourceNames.containsKey(loaderClass)) {
                sourceNames.put(loader.getClass(), sourceId);
            }
        }

        return loader;
    }

    /**
     * Resolves the source name of a given ad instance.
     *
     * <p>For wrappers delegating to another ad the underlying
     * delegate is walked.  Mediation ads with no registered source name return {@code "mediation"}.</p>
     *
     * @param ad the ad object
     * @return source name, or null if unknown
     */
    public static String nameOf(MediationAd ad) {
        // Wrappers are unwrapped recursively until a non-wrapper is reached; a null ad or content
        // gives null.
        if (ad == null) {
            return null;
        }
        if (ad instanceof AdWrapper) {
            return nameOf(((AdWrapper) ad).innerAd);
        }
        // The registered source name is looked up first; mediation ads without one are named
        // "mediation".
        String name = (String) sourceNames.get(ad.getClass());
        if (name == null && ad instanceof MediationAd) {
            return "mediation";
        }
        // Returns null for classes never produced through create.
        return name;
    }
}
