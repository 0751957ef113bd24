package imagepool;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.memory.LruBitmapPool;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

import pool.BitmapPool;

/**
 * The experimental bitmap pool: released bitmaps are kept by size, least recently used first out,
 * up to maxPoolSize bytes.
 */
public final class ExperimentalBitmapPool implements BitmapPool {
    private final LruBitmapPool pool;

    public ExperimentalBitmapPool(int maxPoolSize, PoolStatsTracker statsTracker) {
        // The same maxPoolSize is given for both size arguments, and the last argument is null.
        this.pool = new LruBitmapPool(maxPoolSize, maxPoolSize, statsTracker, null);
    }

    @Override
    public Bitmap get(int size) {
        return pool.get(size);
    }

    @Override
    public void release(Object value) {
        // value must be a Bitmap; anything else throws ClassCastException.
        pool.release((Bitmap) value);
    }
}
