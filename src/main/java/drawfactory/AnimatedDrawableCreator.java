package drawfactory;

import android.graphics.drawable.Drawable;

import imagecore.AnimatedImage;

/**
 * Makes the drawable that plays an animated image.
 */
public interface AnimatedDrawableCreator {
    /**
     * Called with the decoded animated image; the returned drawable plays it.
     */
    Drawable create(AnimatedImage image);
}
