package imaging;

import android.graphics.BitmapFactory;

/**
 * Picks the power-of-two sample size that brings a picture's longer edge down to at most
 * MAX_EDGE pixels.
 */
public final class SampleSizes {
    public static final int MAX_EDGE = 1280;

    private SampleSizes() {
    }

    /** The sample size for options that hold the source bounds (inJustDecodeBounds decode). */
    public static int calculate(BitmapFactory.Options options) {
        // 4000 px tries 4000, 2000, 1000 and gives 4; 2560 px gives 2; zero or negative bounds
        // give 1.
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longest / sampleSize > MAX_EDGE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
