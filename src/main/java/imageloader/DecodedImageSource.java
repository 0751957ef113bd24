package imageloader;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import imagecore.StaticBitmapImage;
import refs.SharedReference;

/**
 * The result of a decoded-image fetch: Ԫ() hands out the current image as a reference to a
 * {@link StaticBitmapImage} (null when there is none yet or it is not a static bitmap), which the
 * caller closes; Ϳ() closes the fetch.
 */
public final class DecodedImageSource {
    private final DataSource<CloseableReference<CloseableImage>> source;

    public DecodedImageSource(DataSource<CloseableReference<CloseableImage>> source) {
        this.source = source;
    }

    /** The current result, or null. Closing it releases the cached image it holds. */
    public Object Ԫ() {
        final CloseableReference<CloseableImage> ref = source.getResult();
        // No result yet, so there is nothing to close.
        if (ref == null) {
            return null;
        }
        CloseableImage image = ref.get();
        if (!(image instanceof CloseableStaticBitmap)) {
            // Not a static bitmap, for example an animated image: the reference is closed here,
            // since no caller gets it.
            CloseableReference.closeSafely(ref);
            return null;
        }
        CloseableStaticBitmap bitmap = (CloseableStaticBitmap) image;
        StaticBitmapImage decoded = new StaticBitmapImage(bitmap.getUnderlyingBitmap(),
                bitmap.getRotationAngle(), bitmap.getExifOrientation());
        // Closing the returned reference closes the wrapper first and then Fresco's reference, so
        // the cached bitmap stays held until the caller closes it.
        return new SharedReference(decoded, value -> {
            ((StaticBitmapImage) value).close();
            CloseableReference.closeSafely(ref);
        });
    }

    /** Closes the fetch. */
    public boolean Ϳ() {
        return source.close();
    }
}
