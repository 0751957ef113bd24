/*
 * Receives a bitmap load's outcome: either a failure or a bitmap.
 */
package app.common;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onFailure();

    void onSuccess2(Bitmap bitmap);
}
