/*
 * Sets a single layout flag. The params must then be applied to the window, for example with
 * setAttributes, before they take effect.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.view.WindowManager;

// Window cutout helper for API 28 and above.
public abstract class DisplayCutoutHelper {
   /**
    * Lets the window draw into the display cutout on the short edges (e.g. under a notch).
    */
   public static void ԫ(WindowManager.LayoutParams params) {
      params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
   }
}
