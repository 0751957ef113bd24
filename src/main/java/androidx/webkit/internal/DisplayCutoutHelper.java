/*
 * Sets one window layout field; that field exists only from API 28, so callers check the version
 * before calling.
 */
package androidx.webkit.internal;

import android.view.WindowManager;

// Window cutout helper for API 28 and above.
public abstract class DisplayCutoutHelper {
   /**
    * Sets the window's display cutout mode.
    */
   public static void ކ(WindowManager.LayoutParams params, int mode) {
      params.layoutInDisplayCutoutMode = mode;
   }
}
