/*
 * Runnable that carries out one of four deferred UI actions on its target, chosen by kind. Kinds 0
 * and 1 refresh the footer height of a video or news detail activity, but only when that activity
 * was opened with the show-comment action and flag is set. Kind 2 passes flag to a popup settings
 * object and clears one of its fields. Any other kind refreshes a view and, while flag stays true,
 * reposts itself every second.
 */
package com.calvedor.views;

import android.text.TextUtils;

import com.xb.topnews.views.article.NewsDetailActivity;

import layoutparams.LayoutParamsView;

public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object target;
    /**
     * Not final: for the repeating view task, setting it false means the next run does not repost,
     * which ends the loop.
     */
    public boolean flag;

    /**
     * Builds the repeating view-refresh task with flag false, so it runs once unless flag is set
     * before it runs.
     */
    public DeferredTask(LayoutParamsView view) {
        this.kind = 3;
        this.target = view;
        this.flag = false;
    }

    public DeferredTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VideoPlayerActivity activity = (VideoPlayerActivity) target;
                if (TextUtils.equals(activity.getIntent().getAction(), "action.show_comment") && flag) {
                    activity.refreshFooterHeight();
                    return;
                }
                return;
            case 1:
                NewsDetailActivity activity2 = (NewsDetailActivity) target;
                if (TextUtils.equals(activity2.getIntent().getAction(), "action.show_comment") && flag) {
                    activity2.refreshFooterHeight();
                    return;
                }
                return;
            case 2:
                razerdp.basepopup.PopupSettings popup = (razerdp.basepopup.PopupSettings) target;
                popup.Ϳ(flag);
                popup.ׯ = null;
                return;
            default:
                LayoutParamsView view = (LayoutParamsView) target;
                view.refresh();
                if (flag) {
                    // Reposting this same instance keeps one task object per view, so a later
                    // change to flag is seen by the next run.
                    view.postDelayed(this, 1000L);
                    return;
                }
                return;
        }
    }
}
