/*
 * Scroll listener shared by the news detail screen and the short video comment popup; the
 * constructor used sets mode and the type of target. In both modes a fling pauses PhoneValidator
 * and the next idle state resumes it. In detail mode it also records the height and top of the
 * first visible row for each position, sums those heights into a list scroll offset, and splits
 * that offset between the web view and its container so article and list move together. It then
 * runs the comment impression and web ad checks.
 */
package com.xb.topnews.views.article;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.xb.topnews.views.shortvideo.CommentPopupWindow;

import imageloader.PhoneValidator;
import app.reward.AdOverlayRegistry;
import app.reward.ReadRewardPresenter;

public final class ArticleScrollListener implements AbsListView.OnScrollListener {
    /**
     * Either a NewsDetailActivity or a CommentPopupWindow; mode decides which cast is used.
     */
    public final Object target;
    // 0 = news detail page, 1 = short video comment popup
    public final int mode;
    /**
     * Set by a fling so that idle resumes PhoneValidator only when this listener paused it.
     */
    public boolean scrolling = false;
    /**
     * Keyed by adapter position and filled only as rows become the first visible one, so positions
     * never scrolled past stay absent.
     */
    public final SparseArray<ItemRecord> records = new SparseArray<ItemRecord>();

    public ArticleScrollListener(NewsDetailActivity activity) {
        this.target = activity;
        this.mode = 0;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        if (mode == 0) {
            NewsDetailActivity activity = (NewsDetailActivity) target;
            // State 0 is SCROLL_STATE_IDLE; read progress is checked on every stop, before the
            // fling bookkeeping.
            if (state == 0) {
                activity.checkPostReadProgress();
            }
            // State 2 is SCROLL_STATE_FLING.
            if (state == 2) {
                this.scrolling = true;
                PhoneValidator.getInstance().pause();
            } else if (this.scrolling && state == 0) {
                this.scrolling = false;
                PhoneValidator.getInstance().resume();
            } else if (state == 1) {
                ReadRewardPresenter presenter = activity.mCountDownRewardWindowManager;
                presenter.isResumed = true;
                if (presenter.windowHolder != null) {
                    AdOverlayRegistry.get(presenter.secondary).dismiss();
                }
            }
        } else if (state == 2) {
            this.scrolling = true;
            PhoneValidator.getInstance().pause();
        } else if (this.scrolling && state == 0) {
            this.scrolling = false;
            PhoneValidator.getInstance().resume();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.mode == 0) {
            NewsDetailActivity activity = (NewsDetailActivity) this.target;
            // Nothing is synced until the news has loaded.
            if (activity.mNewsLoaded) {
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    ItemRecord itemRecord = this.records.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecord();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    // append on an existing key replaces its value, so a position's record is
                    // refreshed on each scroll.
                    this.records.append(firstVisibleItem, itemRecord);
                }
                // List scroll offset; Integer.MAX_VALUE while a preceding item height is unknown
                int scrollY = 0;
                // Adds the recorded heights of rows above the first visible one, then subtracts
                // its top; rows of 300 and 200 above row 2 with top -50 give 550.
                int i2 = 0;
                while (true) {
                    if (i2 >= firstVisibleItem) {
                        ItemRecord record = this.records.get(firstVisibleItem);
                        if (record == null) {
                            record = new ItemRecord();
                        }
                        scrollY -= record.top;
                        break;
                    }
                    ItemRecord temp = this.records.get(i2);
                    if (temp == null) {
                        // A missing row makes the offset unknown; the clamp below then pins the
                        // web view at heightDiff.
                        scrollY = Integer.MAX_VALUE;
                        break;
                    } else {
                        scrollY += temp.height;
                        i2++;
                    }
                }
                // heightDiff is how much taller the invisible placeholder is than the web
                // container, 0 if it is not taller, and caps the web view scroll; 5000 and 1200
                // give 3800.
                int heightDiff = activity.mInvisibleView.getHeight() - (activity.mInvisibleView.getHeight() < activity.mWebContainerLayout.getHeight() ? activity.mInvisibleView.getHeight() : activity.mWebContainerLayout.getHeight());
                // The part of the offset beyond the web view's range goes to the container: with
                // those sizes and scrollY 4000 it is 1200 + 4000 - 5000 = 200, and the web view
                // gets 3800.
                int temp2 = ((activity.mInvisibleView.getHeight() < activity.mWebContainerLayout.getHeight() ? activity.mInvisibleView : activity.mWebContainerLayout).getHeight() + scrollY) - activity.mInvisibleView.getHeight();
                if (scrollY > heightDiff) {
                    scrollY = heightDiff;
                }
                if (temp2 <= 0) {
                    temp2 = 0;
                }
                activity.mWebContainerLayout.webView.setScrollY(scrollY);
                activity.mWebContainerLayout.setScrollY(temp2);
                activity.checkCommentsImpression();
                activity.isScrolled = true;
                // getChildAt indexes the visible children, so this is null once firstVisibleItem
                // reaches the visible child count.
                activity.notifyWebReportAd(view.getChildAt(firstVisibleItem));
            }
        } else if (((CommentPopupWindow) this.target).shown) {
            View childAt2 = view.getChildAt(0);
            if (childAt2 != null) {
                ItemRecord itemRecord = this.records.get(firstVisibleItem);
                if (itemRecord == null) {
                    itemRecord = new ItemRecord();
                }
                itemRecord.height = childAt2.getHeight();
                itemRecord.top = childAt2.getTop();
                this.records.append(firstVisibleItem, itemRecord);
            }
        }
    }

    public ArticleScrollListener(CommentPopupWindow commentPopupWindow) {
        this.target = commentPopupWindow;
        this.mode = 1;
    }
}
