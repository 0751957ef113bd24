package screen;

import android.content.Context;
import android.util.DisplayMetrics;

import density.DensityUtils;

/**
 * Screen size and dp conversion.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // Rounded, so small dp values can map to the same pixel count.
        return DensityUtils.dp2px(context, dp);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation, so width and height swap on rotation; system bars may
        // be left out.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
