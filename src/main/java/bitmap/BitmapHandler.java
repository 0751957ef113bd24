package bitmap;

import android.graphics.Bitmap;

/**
 * Handles a bitmap that is being released, before it is recycled.
 */
public interface BitmapHandler {
    /**
     * Runs before recycling, so the bitmap is still usable here.
     */
    void handle(Bitmap bitmap);
}
