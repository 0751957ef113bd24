package imagecore;

import android.graphics.Bitmap;

/**
 * A decoded still image: its bitmap with the rotation and EXIF orientation to draw it with.
 */
public class StaticBitmapImage extends DecodedImage {
    private Bitmap bitmap;
    private final int rotationAngle;
    private final int exifOrientation;

    public StaticBitmapImage(Bitmap bitmap, int rotationAngle, int exifOrientation) {
        this.bitmap = bitmap;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;
    }

    public StaticBitmapImage(Bitmap bitmap) {
        // Means no rotation and an EXIF orientation of 0.
        this(bitmap, 0, 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    @Override
    public int getWidth() {
        // A null bitmap, which includes after close, gives size 0.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public synchronized void close() {
        super.close();
        // Drops the reference only; the bitmap is not recycled here. Afterwards getBitmap returns
        // null and width and height read 0.
        bitmap = null;
    }
}
