package pool;

import android.graphics.Bitmap;

/**
 * A pool of bitmaps: get hands out a bitmap of at least the size in bytes, release takes one back.
 */
public interface BitmapPool {
    Bitmap get(int size);

    void release(Object value);
}
