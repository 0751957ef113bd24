/*
 * Inserts recommended videos into the pager near the current page once they arrive. Nothing
 * happens on error, after the activity is destroyed, or when the response has no items. Otherwise
 * the activity arranges the items, records them in recommendNewes and hands them to the adapter.
 */
package com.xb.topnews.views.shortvideo;

import com.xb.topnews.net.bean.PullNewsWrapper;

import java.util.ArrayList;
import java.util.Collections;

import app.image.ResponseCallback;

public final class RecommendLoadCallback implements ResponseCallback {
    public final ShortVideoPlayActivity activity;
    public final int offset;

    public RecommendLoadCallback(ShortVideoPlayActivity shortVideoPlayActivity, int i) {
        this.activity = shortVideoPlayActivity;
        this.offset = i;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(Object data) {
        PullNewsWrapper pull = (PullNewsWrapper) data;
        final ShortVideoPlayActivity activity = this.activity;
        if (!(!activity.mDestoryed && pull.getNewses() != null && pull.getNewses().length != 0)) {
            return;
        }
        // Insert after the current page, or at the given offset when it is within the child count
        int position = activity.mViewPager.getCurrentItem() + 1;
        int offset = this.offset;
        // Example: on page 3 with offset 2 the target is 5, but if the pager reports 5 or fewer
        // children the target falls back to 4.
        if (offset > 0 && (position = activity.mViewPager.getCurrentItem() + offset) >= activity.mViewPager.getChildCount()) {
            position = activity.mViewPager.getCurrentItem() + 1;
        }
        ArrayList tmp = new ArrayList();
        Collections.addAll(tmp, pull.getNewses());
        activity.arrangeNewses(tmp);
        activity.recommendNewes.addAll(tmp);
        activity.mSmallVideoFragmentPagerAdapter.insertNewses(position, tmp);
    }
}
