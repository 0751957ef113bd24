package bitmapload;

import android.graphics.Bitmap;

/**
 * Receives a bitmap that was loaded.
 */
public interface AdVideoListener {
    /**
     * Called with the bitmap once loading has succeeded.
     */
    void onSuccess(Bitmap bitmap);
}
