/*
 * Starts an in-app review by sending the ReviewInfo's confirmation PendingIntent from the given
 * activity. The returned task is already complete: a successful send gives a null result, and a
 * cancelled PendingIntent gives a failed task holding that CanceledException, so callers learn
 * only whether the send happened.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import review.ReviewClient;

// The in-app review manager over its service client (Ϳ).
public final class ReviewFlowManager {
   public final ReviewClient Ϳ;

   public ReviewFlowManager(ReviewClient client) {
      this.Ϳ = client;
   }

   /** Shows the review flow of the info over the activity; the task completes when the flow has ended. */
   public Task<Object> launchReviewFlow(Activity activity, ReviewInfo info) {
      try {
         // Request code 0 and a null fill-in intent send the PendingIntent exactly as it was
         // built.
         info.getConfirmationIntent().send(activity, 0, null);
         return Tasks.forResult(null);
      } catch (PendingIntent.CanceledException e) {
         return Tasks.forException(e);
      }
   }
}
