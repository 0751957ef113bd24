/*
 * A Runnable that slides a news fragment's toast header up by offset pixels over 500 ms, moving
 * the recycler view with it when moveList is set. ToastHeaderAnimListener resets the views when
 * the set ends.
 */
package com.calvedor.views;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class ToastHeaderAnimator implements Runnable {

   public final BaseNewsFragment fragment;

   public final boolean moveList;

   /**
    * Upward distance in pixels; each animated view ends at translationY -offset, so 120 ends at
    * -120.
    */
   public final int offset;

   public ToastHeaderAnimator(BaseNewsFragment fragment, boolean moveList, int offset) {
      this.fragment = fragment;
      this.moveList = moveList;
      this.offset = offset;
   }

   @Override
   public final void run() {
      AnimatorSet set = new AnimatorSet();
      Animator[] animators;
      if (this.moveList) {
         animators = new Animator[2];
         // ofFloat with a single value animates from the view's current translation to that value.
         animators[0] = ObjectAnimator.ofFloat(this.fragment.mRecyclerView, "translationY", (float) -this.offset);
         animators[1] = ObjectAnimator.ofFloat(this.fragment.vToastHeader, "translationY", (float) -this.offset);
      } else {
         animators = new Animator[1];
         animators[0] = ObjectAnimator.ofFloat(this.fragment.vToastHeader, "translationY", (float) -this.offset);
      }

      // playTogether starts both animators at once, so the list and the header move in step.
      set.playTogether(animators);
      set.addListener(new ToastHeaderAnimListener(this));
      set.setDuration(500L).start();
   }
}
