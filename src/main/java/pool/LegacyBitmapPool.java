package pool;

import android.graphics.Bitmap;

import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.BucketsBitmapPool;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

/**
 * The bucketed bitmap pool: bitmaps are kept for reuse in buckets by size, within the limits of
 * the pool parameters.
 */
public final class LegacyBitmapPool implements BitmapPool {
    private final BucketsBitmapPool pool;

    public LegacyBitmapPool(MemoryTrimmableRegistry registry, PoolParams params, PoolStatsTracker statsTracker) {
        // false is ignoreHardCap, so the pool keeps its hard size cap from params.
        this.pool = new BucketsBitmapPool(registry, params, statsTracker, false);
    }

    @Override
    public Bitmap get(int size) {
        return pool.get(size);
    }

    @Override
    public void release(Object value) {
        // The cast throws ClassCastException for a non-bitmap, unlike the dummy pool, which
        // ignores it.
        pool.release((Bitmap) value);
    }
}
