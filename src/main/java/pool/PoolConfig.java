package pool;

import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

/**
 * The settings a pool factory builds its pools from: the bitmap pool type ("legacy",
 * "legacy_default_params", "experimental", "dummy", "dummy_with_tracking") and size, the registry
 * the pools trim with, and each pool's parameters and stats tracker.
 */
public final class PoolConfig {
    /**
     * One of the five types listed above.
     */
    public String poolType;
    /** The experimental bitmap pool's maximum size in bytes. */
    public int size;
    public MemoryTrimmableRegistry subscriber;
    /** The legacy bitmap pool. */
    public PoolParams settings;
    /**
     * Each params field goes with the tracker after it: settings with mapper, bufferSettings with
     * bufferMapper, nativeSettings with nativeMapper.
     */
    public PoolStatsTracker mapper;
    /** The memory chunk pools. */
    public PoolParams bufferSettings;
    public PoolStatsTracker bufferMapper;
    /** The small byte array pool. */
    public PoolParams nativeSettings;
    public PoolStatsTracker nativeMapper;
}
