// Stand-in for Play Core in-app review: ReviewInfo, the review service's answer to a review-flow
// request, which holds the intent that shows the store's review flow.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmationIntent;

    public ReviewInfo(PendingIntent confirmationIntent) {
        this.confirmationIntent = confirmationIntent;
    }

    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }
}
