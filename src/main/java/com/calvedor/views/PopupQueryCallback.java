/*
 * Handles responses for the first-popup manager. With action 0 it receives the first popup and
 * clears the pending request. When that popup has a task name and none is held yet, it stores the
 * popup and schedules the auto-hide. Any other action receives a sign-in query. If the activity is
 * still alive and the manager allows a dialog, it builds and shows the sign-in dialog, registering
 * it as the manager's current task so the shared dismiss listener can cancel it and request the
 * next popup. Failures only clear the pending request, and only for action 0.
 */
package com.calvedor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.net.bean.SignQueryBean;

import java.lang.ref.Reference;

/**
 * Response callback of {@link FirstPopupManager}: action 0 receives the first popup,
 * otherwise the sign-in query that opens the sign-in dialog.
 */
public final class PopupQueryCallback implements app.image.ResponseCallback {

    public final int action;
    public final FirstPopupManager manager;

    public PopupQueryCallback(FirstPopupManager manager, int i) {
        this.action = i;
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        switch (action) {
            case 0: {
                FirstPopupBean data = (FirstPopupBean) result;
                // Once the activity reference is gone, nothing is touched, not even the pending
                // request.
                if (manager.activityRef == null || manager.activityRef.get() == null) {
                    return;
                }
                manager.popupRequest = null;
                // An empty task name leaves nothing to show, and an already held popup is kept
                // rather than replaced.
                if (TextUtils.isEmpty(data.getTaskName()) || manager.popup != null) {
                    return;
                }
                manager.popup = data;
                manager.scheduleAutoHide(null);
                return;
            }
            default: {
                SignQueryBean bean = (SignQueryBean) result;
                Reference reference = manager.activityRef;
                if (reference != null && reference.get() != null && manager.canShowDialog(null)) {
                    signin.SignInDialog signInDialog = new signin.SignInDialog(manager.popup);
                    signInDialog.signQuery = bean;
                    // The dialog becomes the current task before it is built, so the dismiss
                    // listener can find and cancel it.
                    manager.currentTask = signInDialog;
                    Activity activity = (Activity) manager.activityRef.get();
                    DialogDismissListener dismissListener = manager.dismissListener;
                    // An inflater is fetched from the activity only when the dialog does not
                    // already have one.
                    if (signInDialog.inflater == null) {
                        signInDialog.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                    }
                    View view = signInDialog.inflater.inflate(R.layout.sign_in_dialog, null);
                    signInDialog.claimButton = (TextView) view.findViewById(R.id.signin_get_btn);
                    signInDialog.guideTipsView = (TextView) view.findViewById(R.id.guide_tips_tv);
                    signInDialog.guideImage = (ImageView) view.findViewById(R.id.guide_img);
                    signInDialog.firstRow = (LinearLayout) view.findViewById(R.id.sign_lin1);
                    signInDialog.firstRow = (LinearLayout) view.findViewById(R.id.sign_lin1);
                    (signInDialog.secondRow = (LinearLayout) view.findViewById(R.id.sign_lin2)).setWeightSum(4.0F);
                    // The dialog is shown only when prepare accepts the query data; otherwise
                    // nothing appears, though the dialog stays registered as the current task.
                    if (signInDialog.prepare(signInDialog.signQuery)) {
                        signInDialog.claimButton.setOnClickListener(new app.reward.ActionClickListener(4, signInDialog, activity));
                        (signInDialog.alertDialog = new signin.DialogBuilder(activity).setCancelable(true)
                                .setOnDismissListener(dismissListener).create()).setView(view, 0, 0, 0, 0);
                        // Back can cancel the dialog, but a touch outside cannot, so the user
                        // closes it with back or the close image.
                        signInDialog.alertDialog.setCanceledOnTouchOutside(false);
                        view.findViewById(R.id.close_img)
                                .setOnClickListener(new com.facebook.internal.ViewClickRouter(signInDialog, 22));
                        Window window = signInDialog.alertDialog.getWindow();
                        if (window != null) {
                            // ColorDrawable(0) is fully transparent, so only the dialog layout's
                            // own background is visible.
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            window.setWindowAnimations(R.style.firstpop_dialog_windowanim);
                        }
                        signInDialog.alertDialog.show();
                        // bindViews and onShown run only after the dialog has been shown.
                        signInDialog.bindViews(view, activity);
                        signInDialog.onShown();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        switch (action) {
            case 0:
                // Clearing the pending request mirrors the success path, so a failed request does
                // not stay marked as pending; other actions ignore failures.
                manager.popupRequest = null;
                return;
            default:
                return;
        }
    }

    private void onFailed(int code, String message) {
    }
}
