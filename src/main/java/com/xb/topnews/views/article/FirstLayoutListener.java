/*
 * One-shot global-layout listener for the detail page's list. It removes itself on its first
 * callback. Under the mFirstGlobalLayout guard it can jump to the comments when the page was
 * opened for them, and it starts comment loading if the comments have not been fetched.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

public final class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewsDetailActivity activity;

    public FirstLayoutListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        NewsDetailActivity a = activity;
        // Removed before any other work, so later layout passes never run this body again.
        a.mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (a.mFirstGlobalLayout) {
            a.mFirstGlobalLayout = false;
            // For the action.show_comment action, the footer is sized to the list's full height
            // before the list scrolls to the last header view.
            if (TextUtils.equals(a.getIntent()
                    .getAction(), "action.show_comment")) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, a.mListView.getHeight());
                a.mHeightFooter.setLayoutParams(params);
                a.scrollToPosition(a.mListView.getHeaderViewsCount() - 1, -1);
            }
            // If comments are not fetched yet, the tap-to-load row is shown and loading starts at
            // once.
            if (!a.mCommentsFetched) {
                a.mLoadListViewProxy.showTapToLoad();
                a.mLoadListViewProxy.startLoading();
            }
        }
    }
}
