/*
 * One callback class serves three requests, chosen by kind. Kind 0 is a feed page load and kind 1
 * a single-item load, both with a ShortVideoPlayActivity as target; any other kind refreshes a
 * ShortVideoPlayFragment's news item. The target must match the kind, or the casts throw
 * ClassCastException.
 */
package com.xb.topnews.views.shortvideo;

import android.widget.Toast;

import com.xb.topnews.net.bean.NewsDetail;
import com.xb.topnews.net.bean.PullNewsWrapper;

import java.util.ArrayList;
import java.util.Collections;

import app.image.ResponseCallback;

public final class ResultCallback implements ResponseCallback {
    public final int kind;
    public final Object target;

    public ResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onIgnoredError(int code, String message) {
    }

    @Override
    public void onError(int code, String message) {
        switch (kind) {
            case 0: {
                // The page counter is stepped back before retrying, the same as on an empty result
                // in onSuccess.
                ShortVideoFeedLoader.getInstance().decrementPage();
                ((ShortVideoPlayActivity)target).retryLoadVideo();
                return;
            }
            case 1: {
                ShortVideoPlayActivity target = ((ShortVideoPlayActivity)this.target);
                if (!target.mDestoryed) target.showToast(message, Toast.LENGTH_SHORT);
                return;
            }
            // For kinds other than 0 and 1, errors are ignored.
            default:
                return;
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 0: {
                PullNewsWrapper wrapper = (PullNewsWrapper) data;
                ShortVideoPlayActivity activity = (ShortVideoPlayActivity) target;

                if (!activity.mDestoryed) {
                    // Only a non-empty page resets the retry count and stamps the load time. An
                    // empty or missing array takes the same retry path as an error.
                    if (wrapper.getNewses() != null && wrapper.getNewses().length >= 1) {
                        activity.mRetryCount = 0;
                        ShortVideoFeedLoader.getInstance().lastLoadTime = System.currentTimeMillis();
                        ArrayList list = new ArrayList<>();
                        Collections.addAll(list, wrapper.getNewses());
                        activity.arrangeNewses(list);
                        activity.recommendNewes.addAll(list);
                        int size = activity.mSmallVideoFragmentPagerAdapter.newses.size();
                        // Appending at the current size puts the new items after the last video
                        // and ahead of the adapter's load-more page.
                        activity.mSmallVideoFragmentPagerAdapter.insertNewses(size, list);
                    } else {
                        ShortVideoFeedLoader.getInstance().decrementPage();
                        activity.retryLoadVideo();
                    }
                }
                return;
            }
            case 1: {
                NewsDetail detail = (NewsDetail) data;
                ShortVideoPlayActivity activity = (ShortVideoPlayActivity) target;

                // A null detail is ignored; otherwise the pager starts with that single item.
                if (!activity.mDestoryed && detail != null) {
                    final ArrayList list = new ArrayList<>();
                    list.add(detail);
                    activity.initViewPager(list);
                }
                return;
            }
            default: {
                NewsDetail detail = (NewsDetail) data;
                ShortVideoPlayFragment fragment = (ShortVideoPlayFragment) target;

                // The detail replaces the fragment's item only while the fragment is attached, and
                // refreshUI(false) then redraws from it.
                if (fragment.isAdded()) {
                    fragment.mNews = detail;
                    fragment.refreshUI(false);
                }
                return;
            }
        }
    }
}
