/*
 * Runs a deferred step for an owner object, with the step chosen by the kind fixed at
 * construction. Only kind 2 acts: it reads the owner as a NoInterestCallback and asks that
 * callback's activity to auto-play from the stored position. Any other kind throws
 * IllegalStateException when run.
 */
package com.google.android.material.datepicker;

import com.xb.topnews.views.article.NoInterestCallback;
import com.xb.topnews.views.article.VideoFeedsActivity;

// Deferred list follow-up, selected by the stored index.
public final class FeedAutoPlayRunnable
    implements Runnable {

   public final int ՠ;

   public final Object ֈ;

   public final int Ԩ;

   public FeedAutoPlayRunnable(Object owner, int position, int kind) {
      this.ՠ = kind;
      this.ֈ = owner;
      this.Ԩ = position;
   }

   @Override
   public final void run() {
      switch (this.ՠ) {
         case 2: {
            // After a video was removed from the feed, playback moves on from its former slot.
            VideoFeedsActivity activity = (VideoFeedsActivity) ((NoInterestCallback) this.ֈ).activity;
            // The runnable can fire after the screen has begun to close, so a finishing activity
            // gets no playback.
            if (!activity.isFinishing()) {
               activity.autoPlay(1, this.Ԩ);
            }
            return;
         }
         default:
            throw new IllegalStateException("FeedAutoPlayRunnable kind " + this.ՠ);
      }
   }
}
