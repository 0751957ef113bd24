package pool;

import android.graphics.Bitmap;

/**
 * A bitmap "pool" that keeps nothing: each get makes a new bitmap and each release recycles it.
 */
public final class DummyBitmapPool implements BitmapPool {
    /**
     * E.g. size 5 gives a 1 by 3 bitmap of 6 bytes.
     */
    @Override
    public Bitmap get(int size) {
        // RGB_565 takes two bytes a pixel, so a one-pixel-wide bitmap of ceil(size / 2) rows holds
        // at least size bytes.
        return Bitmap.createBitmap(1, (int) Math.ceil(size / 2.0), Bitmap.Config.RGB_565);
    }

    @Override
    public void release(Object value) {
        // Non-bitmaps are ignored; a recycled bitmap can no longer be drawn.
        if (value instanceof Bitmap) {
            ((Bitmap) value).recycle();
        }
    }
}
