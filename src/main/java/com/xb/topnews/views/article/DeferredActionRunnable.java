/*
 * Runs one of three deferred UI actions chosen by actionId, casting target to the matching type. 0
 * sizes an ad video fragment's layout, 1 finishes setting up a news detail screen after a load
 * error, and any other value hides a detail activity's guide view.
 */
package com.xb.topnews.views.article;

import android.view.View;
import android.view.ViewGroup;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Decides the cast applied to target; a target of the wrong type for the id throws
     * ClassCastException in run.
     */
    public final int actionId;
    public final Object target;

    public DeferredActionRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                final AdVideoPlayerFragment h = (AdVideoPlayerFragment) target;
                int videoWidth = h.mVideoLayout.getWidth();
                int videoHeight;

                if (h.mVastModel != null) {
                    // VAST 广告按播放器当前宽高比计算高度
                    float ratio = (float) h.mVideoPlayer.getHeight() / (float) h.mVideoPlayer.getWidth();
                    videoHeight = (int) (videoWidth * ratio);
                }
                else {
                    // Without a VAST model a fixed 1.79 ratio is used, so a 1080 px wide layout
                    // gets (int) 603.35 = 603 px of height.
                    videoHeight = (int) (videoWidth / 1.79);
                }

                // The height is kept on the fragment as well as applied to the layout.
                h.cachedHeight = videoHeight;

                ViewGroup.LayoutParams params = h.mVideoLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = videoHeight;
                h.mVideoLayout.setLayoutParams(params);
                return;
            }
            case 1: {
                final DetailLoadErrorCallback h = (DetailLoadErrorCallback) target;
                // Nothing runs once the activity has been destroyed.
                if (!h.activity.mDestoryed) {
                    h.activity.showBottomViews();

                    // Adverts and recommendations are fetched only when the recommend view has
                    // nothing showing, so a list already on screen is not requested again.
                    if (h.activity.mNewsRecommendView.getShowingNewses() == null) {
                        h.activity.fetchAdvert();
                        h.activity.fetchRecommends();
                    }

                    // Comment loading starts only if comments have not been fetched yet.
                    if (!h.activity.mCommentsFetched) {
                        h.activity.mLoadListViewProxy.startLoading();
                        h.activity.mLoadListViewProxy.ensureTapState();
                    }
                }
                return;
            }
            default: {
                final NewsDetailActivity h = (NewsDetailActivity) target;
                // The guide is hidden only while the activity is still alive.
                if (!h.mDestoryed) {
                    h.guideView.setVisibility(View.GONE);
                }
            }
        }
    }
}
