package app.bitmap;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

/**
 * Makes bitmaps of a given size and config, handed out as closeable references.
 */
public abstract class DialogShowListener {

    /**
     * The caller owns the returned reference and must close it to release the bitmap.
     */
    public abstract CloseableReference<Bitmap> createBitmap(int width, int height, Bitmap.Config bitmapConfig);
}
