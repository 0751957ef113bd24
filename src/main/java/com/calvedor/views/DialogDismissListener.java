/*
 * Reacts to a dialog closing. For a popup manager, it records a close event with the popup's task
 * name and the current tab, clears the popup and any running task, then asks for the next popup
 * with a close event. For any other action, it finishes the news activity.
 */
package com.calvedor.views;

import android.content.DialogInterface;

import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.statsevent.FirstPopCloseStat;

/**
 * Dismiss listener whose target depends on the action: 0 for a {@link FirstPopupManager},
 * otherwise a {@link NoticNewsActivity} that is finished.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int action;
    public final Object target;

    public DialogDismissListener(Object target, int i) {
        this.action = i;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Object target = this.target;
        switch (action) {
            case 0: {
                FirstPopupManager manager = (FirstPopupManager) target;
                FirstPopupBean mPopup = manager.popup;
                // A missing popup logs an empty task name instead of failing.
                stats.StatsDispatcher.dispatch(new analytics.events.StatEvent[]{new FirstPopCloseStat(mPopup == null ? "" : mPopup.getTaskName(), manager.getCurrentTabName())});
                // The popup is cleared before the new request, because the popup callback rejects
                // a new popup while one is still held.
                manager.popup = null;
                signin.CancelableTask task = manager.currentTask;
                if (task != null) {
                    task.dismiss();
                }
                manager.currentTask = null;
                String curTabName = manager.getCurrentTabName();
                manager.requestPopup(signin.PopupEvent.CLOSE, curTabName);
                return;
            }
            default:
                ((NoticNewsActivity) target).finish();
                return;
        }
    }
}
