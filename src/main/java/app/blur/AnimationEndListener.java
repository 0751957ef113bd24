/*
 * Both branches of the variant switch set the view's animating field to false. Android also calls
 * onAnimationEnd after a cancel, so a cancelled animation resets it too.
 */
package app.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the animating flag of the target view when an animation ends.
 */

public final class AnimationEndListener extends AnimatorListenerAdapter {
 public final int variant;
 public final BlurImageView target;

 public AnimationEndListener(BlurImageView target, int variant) {
  super();

  this.variant = variant;
  this.target = target;
 }

 @Override
 public final void onAnimationEnd(Animator animator) {
  switch(variant) {
   case 0: {
    target.animating = false;
    return;
   }
   default: {
    target.animating = false;
    return;
   }
  }
 }
}
