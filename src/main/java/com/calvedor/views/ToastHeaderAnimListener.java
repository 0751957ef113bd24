/*
 * Handles the end of the slide started by ToastHeaderAnimator. It resets the toast header's
 * translation and hides it, and when the list moved as well, it zeroes the list's translation and
 * top margin. Nothing happens if the fragment is no longer added; start, repeat and cancel events
 * are ignored.
 */
package com.calvedor.views;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

public final class ToastHeaderAnimListener implements Animator.AnimatorListener {

   public final ToastHeaderAnimator owner;

   public ToastHeaderAnimListener(ToastHeaderAnimator owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      if (this.owner.fragment.isAdded()) {
         // The translation returns to 0 before the header is hidden, so a later show starts from
         // its layout position.
         this.owner.fragment.vToastHeader.setTranslationY(0.0F);
         this.owner.fragment.vToastHeader.setVisibility(View.GONE);
         if (this.owner.moveList) {
            this.owner.fragment.mRecyclerView.setTranslationY(0.0F);
            // Both the translation and the top margin are cleared, and the params are set again so
            // the new margin takes effect in layout.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.owner.fragment.mRecyclerView.getLayoutParams();
            params.topMargin = 0;
            this.owner.fragment.mRecyclerView.setLayoutParams(params);
         }
      }

   }

   @Override
   public final void onAnimationStart(Animator animation) {
   }

   @Override
   public final void onAnimationRepeat(Animator animation) {
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
   }

}
