package plugin;

import ad.plugin.MediationAd;

/**
 * A mediation ad that tells when its load started as {@link #getLoadTimeMillis()} (the same time
 * as {@link #getStartLoadTime()}).
 */
public interface MediaAd extends MediationAd {
    long getLoadTimeMillis();

    /**
     * Implementers give only getLoadTimeMillis; this keeps both times equal unless overridden.
     */
    @Override
    default long getStartLoadTime() {
        return getLoadTimeMillis();
    }
}
