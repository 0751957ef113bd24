package app.graphics;

import android.graphics.PixelFormat;

/** Helpers for Drawable implementations. */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /** The Drawable opacity that a paint of this colour gives: opaque, transparent or translucent. */
    public static int getOpacity(int color) {
        int alpha = color >>> 24;
        if (alpha == 255) {
            return PixelFormat.OPAQUE;
        }
        if (alpha == 0) {
            return PixelFormat.TRANSPARENT;
        }
        return PixelFormat.TRANSLUCENT;
    }
}
