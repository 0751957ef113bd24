/*
 * Reports a bitmap's allocated byte count, treating a missing bitmap as zero bytes.
 */
package com.facebook.imageutils;

import android.graphics.Bitmap;

// Bitmap size helper.
public abstract class BitmapByteSize {
   /**
    * The bytes the bitmap's pixels take (its allocation when the bitmap reuses a bigger buffer);
    * the key under which bitmaps of one size are pooled.
    */
   public static int Ԫ(Bitmap bitmap) {
      if (bitmap == null) {
         return 0;
      }
      // getAllocationByteCount needs API level 19 or later.
      return bitmap.getAllocationByteCount();
   }
}
