/*
 * Converts a dp count to pixels with the display metrics of the context's resources, without
 * rounding: 8 dp at density 2.0 gives 16.0f.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.util.TypedValue;

// Unit conversion.
public abstract class DpConverter {
   /**
    * dp to pixels on the context's display.
    */
   public static float Ԩ(Context context, int dp) {
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
   }
}
