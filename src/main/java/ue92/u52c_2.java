package ue92;

import android.graphics.Bitmap;

// Builder of a photo to share: the picture (ֈ).
public final class u52c_2 {
   public final int ՠ;

   /**
    * Null until set after construction.
    */
   public Bitmap ֈ;

   public u52c_2(int kind) {
      this.ՠ = kind;
   }
}
