package pipeline;

import app.ads2.AdConfigManager;
import app.image4.DiskCacheConfig;
import stats.StatsDispatcher;
import stats.UiTools;

/**
 * The parts of the image pipeline config that its disk caches are built from.
 */
public final class TelegramClickListener {
    public final AdConfigManager poolFactory;
    public final StatsDispatcher executorSupplier;
    public final UiTools imageCacheStatsTracker;
    /**
     * The main and the small-image disk caches each take their own config.
     */
    public final DiskCacheConfig mainDiskCacheConfig;
    public final DiskCacheConfig smallImageDiskCacheConfig;

    /**
     * The references are kept as given, with no null checks.
     */
    public TelegramClickListener(AdConfigManager poolFactory, StatsDispatcher executorSupplier, UiTools imageCacheStatsTracker,
                                 DiskCacheConfig mainDiskCacheConfig, DiskCacheConfig smallImageDiskCacheConfig) {
        this.poolFactory = poolFactory;
        this.executorSupplier = executorSupplier;
        this.imageCacheStatsTracker = imageCacheStatsTracker;
        this.mainDiskCacheConfig = mainDiskCacheConfig;
        this.smallImageDiskCacheConfig = smallImageDiskCacheConfig;
    }
}
