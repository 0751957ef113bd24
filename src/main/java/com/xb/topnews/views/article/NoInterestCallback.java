/*
 * Applies the reasons chosen in the not-interested dialog for one news id, on one of three screens
 * picked by actionId. The boutique and trend screens remove the item from the activity list,
 * rebuild the presenter's array without it, notify the adapter and report the reasons. The video
 * feed removes the item through removeItem and schedules a follow-up runnable. Every branch
 * dismisses the dialog if present and clears its activity reference, whether or not an item was
 * removed.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.net.bean.BoutiqueNewsWrapper;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NoInterestReason;
import com.calvedor.views.BaseSwipBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.advert.stat.CommentApi;
import app.widget.NoInterestDialog;
import app.widget.NoInterestListener;

public final class NoInterestCallback implements NoInterestListener {

    public final NoInterestDialog noInterestDialog;
    public final BaseSwipBackActivity activity;
    public final long newsId;
    /**
     * 0 selects BoutiqueNewsActivity, 1 selects TrendNewsActivity, and any other value selects
     * VideoFeedsActivity; the activity is cast accordingly.
     */
    public final int actionId;

    public NoInterestCallback(BaseSwipBackActivity activity, long newsId, NoInterestDialog noInterestDialog, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.newsId = newsId;
        this.noInterestDialog = noInterestDialog;
    }

    @Override
    public final void onReasonsSelected(NoInterestReason[] reasons) {
        switch (actionId) {
            case 0: {
                int articlePos, dataPos;
                final BoutiqueNewsActivity h = (BoutiqueNewsActivity) activity;
                articlePos = h.findArticleViewPosition(newsId);
                dataPos = h.mAdapter.newsDataPos(articlePos);
                // The presenter's array is assumed to share indices with mNewses, so the same
                // dataPos is dropped from both.
                if (dataPos >= 0 && dataPos < h.mNewses.size()) {
                    News removedNews = h.mNewses.remove(dataPos);
                    BoutiqueNewsPresenter presenter = (BoutiqueNewsPresenter) h.presenter;
                    if (presenter.data != null) {
                        News[] list = ((BoutiqueNewsWrapper) presenter.data).getList();
                        if (list != null) {
                            // Copies every index except dataPos; for a list of 5 with dataPos 2,
                            // items 0, 1, 3 and 4 remain.
                            List<News> newses = new ArrayList<>();
                            for (int i = 0; i < list.length; i++) {
                                if (i != dataPos) {
                                    newses.add(list[i]);
                                }
                            }
                            ((BoutiqueNewsWrapper) presenter.data).setList(newses.toArray(new News[newses.size()]));
                        }
                    }

                    // Rows from articlePos to the last visible row are rebound after the removal.
                    // With articlePos 3 and last visible row 7, a range of 5 items is refreshed so
                    // the rows that shifted up are rebound.
                    h.mAdapter.notifyItemRemoved(articlePos);
                    int lastPos = h.mLinearLayoutManager.findLastVisibleItemPosition();
                    h.mAdapter.notifyItemRangeChanged(articlePos, lastPos - articlePos + 1);

                    // The reasons are reported only when an item was actually removed.
                    CommentApi.markNoInterest(removedNews.getContentId(), reasons);
                }
                if (noInterestDialog.dialog != null) {
                    noInterestDialog.dialog.dismiss();
                }
                // Cleared in every case, so the dialog no longer refers to the activity after this
                // callback.
                noInterestDialog.activity = null;
                break;
            }
            case 1: {
                int articlePos, dataPos;
                final TrendNewsActivity h = (TrendNewsActivity) activity;
                articlePos = h.findArticleViewPosition(newsId);
                dataPos = h.mAdapter.newsDataPos(articlePos);
                if (dataPos >= 0 && dataPos < h.mNewses.size()) {
                    News removedNews = h.mNewses.remove(dataPos);
                    HotListPresenter presenter = (HotListPresenter) h.presenter;
                    if (presenter.data != null) {
                        // Here the presenter data is the News array itself rather than a wrapper.
                        News[] list = (News[]) presenter.data;
                        List<News> newses = new ArrayList<>();
                        for (int i = 0; i < list.length; i++) {
                            if (i != dataPos) {
                                newses.add(list[i]);
                            }
                        }
                        presenter.data = newses.toArray(new News[newses.size()]);
                    }

                    h.mAdapter.notifyItemRemoved(articlePos);
                    int lastPos = h.mLinearLayoutManager.findLastVisibleItemPosition();
                    h.mAdapter.notifyItemRangeChanged(articlePos, lastPos - articlePos + 1);

                    CommentApi.markNoInterest(removedNews.getContentId(), reasons);
                }
                if (noInterestDialog.dialog != null) {
                    noInterestDialog.dialog.dismiss();
                }
                noInterestDialog.activity = null;
                break;
            }
            default: {
                final VideoFeedsActivity h = (VideoFeedsActivity) activity;
                News removedNews;
                // Taken before removal, so it is the position the item held in the list.
                int articlePos = h.findArticleViewPosition(newsId);
                if ((removedNews = h.removeItem(newsId)) != null) {
                    CommentApi.markNoInterest(removedNews.getContentId(), reasons);

                    // Flags the entry as dismissed when the removed item is the activity's mNews.
                    if (h.mNews != null && newsId == h.mNews.getContentId()) {
                        h.mEntryNewsDismissed = true;
                    }
                    // A runnable built from this callback, the old position and 2 is posted to the
                    // list 300 ms later.
                    h.mRecyclerView.postDelayed(new com.google.android.material.datepicker.FeedAutoPlayRunnable(this, articlePos, 2), 300);
                }
                if (noInterestDialog.dialog != null) {
                    noInterestDialog.dialog.dismiss();
                }
                noInterestDialog.activity = null;
            }
        }

    }
}
