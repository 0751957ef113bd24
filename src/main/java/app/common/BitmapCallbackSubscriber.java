/*
 * Adapts image-load results to a BitmapCallback. A failure goes to onFailure, and each new bitmap
 * is passed through Bitmap.createBitmap before onSuccess2.
 */
package app.common;

import android.graphics.Bitmap;

import app.image.ImageLoadCallback;

public final class BitmapCallbackSubscriber extends ImageLoadCallback {
    public final BitmapCallback callback;

    public BitmapCallbackSubscriber(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override // app.image.ImageLoadCallback
    public final void onFailureImpl(com.facebook.datasource.ImageDataSource dataSource) {
        this.callback.onFailure();
    }

    @Override // app.image.ImageLoadCallback
    public final void onNewResultImpl(Bitmap bitmap) {
        // onSuccess2 still runs with null when the input is null or createBitmap throws, so
        // implementations must accept null.
        BitmapCallback bitmapCallback = this.callback;
        Bitmap bitmapCreateBitmap = null;
        if (bitmap != null) {
            try {
                bitmapCreateBitmap = Bitmap.createBitmap(bitmap);
            } catch (Exception unused) {
            }
        }
        bitmapCallback.onSuccess2(bitmapCreateBitmap);
    }
}
