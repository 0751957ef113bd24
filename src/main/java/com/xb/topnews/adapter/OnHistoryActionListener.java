package com.xb.topnews.adapter;

/**
 * The row actions of the reading-history list: the channel-editor callbacks that the history
 * adapter reports (a row's id is a news id), plus opening a news item.
 */
public interface OnHistoryActionListener extends ChannelActionListener {
    /**
     * This takes the row's news id, the same id the channel callbacks report.
     */
    void onNewsOpen(long newsId);

    /** A history list never adds entries, so there is nothing to do. */
    @Override
    default void onChannelAdded(long id) {
    }
}
