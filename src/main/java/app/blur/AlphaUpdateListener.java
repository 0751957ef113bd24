/*
 * Writes each animation frame's integer value to the target view as its image alpha; both branches
 * of the variant switch do exactly the same thing.
 */
package app.blur;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
 public final int variant;
 public final BlurImageView target;

 public AlphaUpdateListener(BlurImageView target, int variant) {
  this.variant = variant;
  this.target = target;
 }

 @Override
 public final void onAnimationUpdate(ValueAnimator animator) {
  switch(variant) {
   case 0: {
    // The cast expects Integer animated values, such as those from ValueAnimator.ofInt; any other
    // value type throws ClassCastException.
    int alpha = (Integer) animator.getAnimatedValue();
    target.setImageAlpha(alpha);
    return;
   }
   default: {
    int alpha = (Integer) animator.getAnimatedValue();
    target.setImageAlpha(alpha);
    return;
   }
  }
 }
}
