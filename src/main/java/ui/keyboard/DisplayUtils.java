package ui.keyboard;

import android.content.res.Resources;

/**
 * Sizes of the screen's system parts.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The height of the status bar in pixels, from the system's dimension; 0 when it has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 for an unknown name, which becomes the 0 result; system resources
        // carry the platform's value.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
