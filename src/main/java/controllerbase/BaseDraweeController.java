package controllerbase;

import android.graphics.drawable.Drawable;

/**
 * A drawee controller that tells the drawable it currently shows, as far as it knows it (null
 * for none).
 */
public interface BaseDraweeController {
    Drawable getCurrentDrawable();
}
