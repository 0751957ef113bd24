/*
 * A Runnable that holds a view, a bitmap and an animate flag and passes the bitmap and flag to the
 * view's applyBitmap when run, so that call can be queued; every variant makes the same call.
 */
package app.blur;

import android.graphics.Bitmap;

public final class BitmapApplier implements Runnable {
 public final int variant;
 public final BlurImageView target;
 public final Bitmap bitmap;
 public final boolean animate;

 public BitmapApplier(BlurImageView target, Bitmap bitmap, boolean animate, int variant) {
  this.variant = variant;
  this.target = target;
  this.bitmap = bitmap;
  this.animate = animate;
 }

 @Override
 public final void run() {
  switch(variant) {
   case 0: {
    target.applyBitmap(bitmap, animate);
    return;
   }
   default: {
    target.applyBitmap(bitmap, animate);
    return;
   }
  }
 }
}
