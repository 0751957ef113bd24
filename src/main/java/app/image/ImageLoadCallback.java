/*
 * Adapts a Fresco data source to two abstract callbacks, unwrapping a bitmap from a finished
 * result and closing the result reference after the callback returns.
 */
package app.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.datasource.ImageDataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;

/**
 * Subscriber of a decoded-image request: hands the bitmap of a finished result to
 * {@link #onNewResultImpl} (null when the image is not a bitmap) and a failure to
 * {@link #onFailureImpl}. The bitmap is only valid during the call; implementations copy it.
 */
public abstract class ImageLoadCallback implements DataSubscriber<Object> {

    public abstract void onNewResultImpl(Bitmap bitmap);

    public abstract void onFailureImpl(ImageDataSource dataSource);

    @Override
    public void onNewResult(DataSource<Object> dataSource) {
        // Intermediate results are ignored; only the final one reaches the subclass.
        if (!dataSource.isFinished()) {
            return;
        }
        Object result = dataSource.getResult();
        try {
            Bitmap bitmap = null;
            if (result instanceof CloseableReference) {
                Object image = ((CloseableReference<?>) result).get();
                if (image instanceof CloseableBitmap) {
                    bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                }
            }
            // Called even when no bitmap was found, so subclasses must accept null.
            onNewResultImpl(bitmap);
        } finally {
            // In finally so the reference is released even if the subclass throws; after this the
            // bitmap may be recycled, which is why it must be copied.
            if (result instanceof CloseableReference) {
                CloseableReference.closeSafely((CloseableReference<?>) result);
            }
        }
    }

    @Override
    public void onFailure(DataSource<Object> dataSource) {
        // A source of another type is reported as null, so the subclass must handle a null source.
        onFailureImpl(dataSource instanceof ImageDataSource ? (ImageDataSource) dataSource : null);
    }

    @Override
    public void onCancellation(DataSource<Object> dataSource) {
    }

    @Override
    public void onProgressUpdate(DataSource<Object> dataSource) {
    }
}
