/*
 * Runnable that calls showCheckAll on the community holder it was given when run.
 */
package com.xb.topnews.adapter.news;

public final class CheckAllRunnable implements Runnable {

    public final CommunityViewHolder holder;

    public CheckAllRunnable(CommunityViewHolder holder) {
        this.holder =holder;
    }

    @Override
    public void run() {
        holder.showCheckAll();
    }
}
