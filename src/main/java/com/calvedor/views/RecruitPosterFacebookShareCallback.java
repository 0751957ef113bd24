/*
 * Turns the outcomes of a Facebook share into poster share analytics on the activity, always
 * tagged with the Facebook share way. A success carrying a result logs SUCCESS, a cancel logs
 * CANCELED, and either a null result or an error logs FAILED.
 */
package com.calvedor.views;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.xb.topnews.analytics.event.AnalyticsRecruitPoster;

import app.advert.stat.OperationStatus;

public final class RecruitPosterFacebookShareCallback implements FacebookCallback<com.facebook.share.ShareResult> {

    public final RecruitPosterActivity activity;

    public RecruitPosterFacebookShareCallback(RecruitPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.share.ShareResult newShareResults) {
        RecruitPosterActivity activity = this.activity;
        // A success callback without a result object counts as a failure, so only a non-null
        // result is logged as SUCCESS.
        if (newShareResults != null) {
            activity.logShareEvent(AnalyticsRecruitPoster.PosterShareWay.FACEBOOK, OperationStatus.SUCCESS);
        } else {
            activity.logShareEvent(AnalyticsRecruitPoster.PosterShareWay.FACEBOOK, OperationStatus.FAILED);
        }
    }

    @Override
    public void onCancel() {
        activity.logShareEvent(AnalyticsRecruitPoster.PosterShareWay.FACEBOOK, OperationStatus.CANCELED);
    }

    @Override
    public void onError(FacebookException error) {
        // The exception itself is not passed on, and only the FAILED status reaches the log.
        activity.logShareEvent(AnalyticsRecruitPoster.PosterShareWay.FACEBOOK, OperationStatus.FAILED);
    }
}
