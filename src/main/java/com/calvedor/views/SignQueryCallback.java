/*
 * Receives the sign-in query result for the popup manager. When the task list has 30 entries and
 * the streak is positive, it toasts today's and tomorrow's coin rewards, or on day 30 only that
 * day's reward. It then passes the result to the current task when that task is a sign-in dialog.
 * A failure toasts the server message while the activity still exists.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.SignQueryBean;

public final class SignQueryCallback implements app.image.ResponseCallback {

    public final FirstPopupManager manager;

    public SignQueryCallback(FirstPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        SignQueryBean querySignResponse = (SignQueryBean) result;
        if (manager.activityRef == null || manager.activityRef.get() == null) {
            return;
        }
        if (querySignResponse == null) {
            return;
        }
        // The streak counts from 1, so day d reads index d-1 for today and index d for tomorrow;
        // on day 5 that is entries 4 and 5. The length check of 30 keeps both reads in range.
        if (querySignResponse.getTaskList().length == 30 && querySignResponse.getContinueCheckinDay() > 0) {
            if (querySignResponse.getContinueCheckinDay() < 30) {
                int jinbiNum = querySignResponse.getTaskList()[querySignResponse.getContinueCheckinDay() - 1].getCoin();
                int jinbiNum1 = querySignResponse.getTaskList()[querySignResponse.getContinueCheckinDay()].getCoin();
                Toast.makeText(
                        (Context) manager.activityRef.get()
                        , ((Activity) manager.activityRef.get()).getResources().getString(R.string.signin_reward_tip, jinbiNum, jinbiNum1)
                        , Toast.LENGTH_LONG).show();
            } else if (querySignResponse.getContinueCheckinDay() == 30) {
                // On day 30 there is no next entry, so only index 29 is shown, with the
                // single-value tip; a streak above 30 shows no toast.
                int jinbiNum = querySignResponse.getTaskList()[querySignResponse.getContinueCheckinDay() - 1].getCoin();
                Toast.makeText(
                        (Context) manager.activityRef.get()
                        , ((Activity) manager.activityRef.get()).getResources().getString(R.string.signin_reward_tip2, jinbiNum)
                        , Toast.LENGTH_LONG).show();
            }
        }
        signin.CancelableTask dialog = manager.currentTask;
        // Only a sign-in dialog is re-prepared with the new data; other task types are left as
        // they are.
        if (dialog != null && dialog instanceof signin.SignInDialog) {
            ((signin.SignInDialog) dialog).prepare(querySignResponse);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (manager.activityRef == null || manager.activityRef.get() == null) {
            return;
        }
        // The server message is shown directly, with no fallback text when it is empty.
        Toast.makeText((Context) manager.activityRef.get(), message, Toast.LENGTH_LONG).show();
    }
}
