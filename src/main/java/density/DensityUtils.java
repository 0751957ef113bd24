package density;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between density-independent pixels and pixels, and the screen width.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 1.5 is 2.25 px, giving 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Gives the same result as dp2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        // The current width in pixels, which changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
