/*
 * Abstract callback base: a subclass supplies zzb, the one method that receives the Bundle sent
 * back for a review-flow request.
 */
package com.google.android.play.core.review;

import android.os.Bundle;

import inappreview.InAppReviewStub;

// The callback binder of a review-flow request: the review service answers through zzb with the
// flow's data.
public abstract class ReviewFlowCallback
    extends InAppReviewStub {

   public abstract void zzb(Bundle bundle);
}
