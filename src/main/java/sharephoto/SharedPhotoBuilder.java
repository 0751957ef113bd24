/*
 * Stores the constructor's kind in ՠ and a mutable Bitmap ֈ that stays null until assigned.
 */
package sharephoto;

import android.graphics.Bitmap;

// Builder of a photo to share: the picture (ֈ).
public final class SharedPhotoBuilder {
   public final int ՠ;

   public Bitmap ֈ;

   public SharedPhotoBuilder(int kind) {
      this.ՠ = kind;
   }
}
