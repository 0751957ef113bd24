package pool;

import android.graphics.Bitmap;

import com.facebook.common.references.ResourceReleaser;

/**
 * A pool of bitmaps: get hands out a bitmap of at least the size in bytes, release takes one back.
 */
public interface BitmapPool extends ResourceReleaser<Object> {
    Bitmap get(int size);

    /**
     * Takes Object to match ResourceReleaser, so the pool can act as its own releaser.
     */
    void release(Object value);
}
