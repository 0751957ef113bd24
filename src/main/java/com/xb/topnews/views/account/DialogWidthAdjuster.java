/*
 * Resizes a dialog window when it is shown, using one formula for every owner type. The width
 * becomes the smaller of two values: the screen width minus twice a side-margin value, and a cap
 * value. Both values come from the ViewHelpers call on the owner's dialog context, with arguments
 * 20 or 40 for the margin and 320 for the cap. The height becomes WRAP_CONTENT. The mode decides
 * how owner is cast and where that context comes from. The margin argument is 20 for modes 0, 1, 2
 * and 6 and 40 for all others. The attributes changed are those of the stored window, not of
 * dialogInterface, so the window should belong to the dialog this listener is attached to.
 */
package com.xb.topnews.views.account;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.comment.IllegalCommentDialog;
import dialog.DialogHolder;
import app.image4.DispatchTask;
import shareexec.ShareExecutor;
import app.widget.NoInterestDialog;

public final class DialogWidthAdjuster implements DialogInterface.OnShowListener {
    /**
     * Only mode 5 checks this for null. Every other mode calls getAttributes on it directly.
     */
    public final Window window;
    /**
     * Chooses the owner type: 0 BindPhoneFragment, 1 LoginPhoneActivity, 2 VerifyPhoneFragment, 3
     * AlertDialog, 4 DialogHolder, 5 IllegalCommentDialog, 6 ShareExecutor, 7 DispatchTask, and
     * any other value NoInterestDialog.
     */
    public final int mode;
    public final Object owner;

    /**
     * Fixes mode 3, so the owner is the AlertDialog itself and its own context supplies the
     * metrics.
     */
    public DialogWidthAdjuster(Window window, AlertDialog owner) {
        this.mode = 3;
        this.window = window;
        this.owner = owner;
    }

    public DialogWidthAdjuster(Object owner, Window window, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        WindowManager.LayoutParams params;
        Window dialogWindow;
        switch (this.mode) {
            case 0:
                // Starting from a copy of the current attributes keeps every field other than
                // width and height unchanged when setAttributes runs.
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                BindPhoneFragment bindPhoneFragment = (BindPhoneFragment) this.owner;
                // Worked example: on a 1080-pixel-wide screen, suppose the helper returns 60 for
                // 20 and 960 for 320. The width is then min(1080 - 120, 960) = 960. On a 720-pixel
                // screen with the same returns it is min(600, 960) = 600, so the cap only wins on
                // wide screens.
                params.width = Math.min(
                        bindPhoneFragment.telegramDialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(bindPhoneFragment.telegramDialog.getContext(), 1, 20.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(bindPhoneFragment.telegramDialog.getContext(), 1, 320.0F));
                // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the
                // content.
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
            case 1:
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                // Same computation as mode 0, but it reads the activity's telegramDialog context.
                LoginPhoneActivity loginPhoneActivity = (LoginPhoneActivity) this.owner;
                params.width = Math.min(
                        loginPhoneActivity.telegramDialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(loginPhoneActivity.telegramDialog.getContext(), 1, 20.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(loginPhoneActivity.telegramDialog.getContext(), 1, 320.0F));
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
            case 2:
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                VerifyPhoneFragment verifyPhoneFragment = (VerifyPhoneFragment) this.owner;
                params.width = Math.min(
                        verifyPhoneFragment.telegramDialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(verifyPhoneFragment.telegramDialog.getContext(), 1, 20.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(verifyPhoneFragment.telegramDialog.getContext(), 1, 320.0F));
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
            case 3:
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                AlertDialog alertDialog = (AlertDialog) this.owner;
                // Uses 40 instead of 20 for the margin. With a 1080-pixel screen, a helper return
                // of 120 for 40 and 960 for 320, the width is min(840, 960) = 840.
                params.width = Math.min(
                        alertDialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(alertDialog.getContext(), 1, 40.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(alertDialog.getContext(), 1, 320.0F));
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
            case 4:
                DialogHolder holder = (DialogHolder) this.owner;
                // A holder without a dialog leaves the window untouched, because the context would
                // come from that dialog.
                if (holder.dialog != null) {
                    params = new WindowManager.LayoutParams();
                    dialogWindow = this.window;
                    params.copyFrom(dialogWindow.getAttributes());
                    params.width = Math.min(
                            holder.dialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(holder.dialog.getContext(), 1, 40.0F)) * 2,
                            (int) com.applovin.impl.adview.ViewHelpers.Ϳ(holder.dialog.getContext(), 1, 320.0F));
                    params.height = -2;
                    dialogWindow.setAttributes(params);
                }
                break;
            case 5:
                dialogWindow = this.window;
                // Here the null check is on the window itself rather than on the owner's dialog.
                if (dialogWindow != null) {
                    params = new WindowManager.LayoutParams();
                    params.copyFrom(dialogWindow.getAttributes());
                    params.width = Math.min(((IllegalCommentDialog) this.owner).dialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(((IllegalCommentDialog) this.owner).dialog.getContext(), 1, 40.0F)) * 2, (int) com.applovin.impl.adview.ViewHelpers.Ϳ(((IllegalCommentDialog) this.owner).dialog.getContext(), 1, 320.0F));
                    params.height = -2;
                    dialogWindow.setAttributes(params);
                }
                break;
            case 6:
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                ShareExecutor shareExecutor = (ShareExecutor) this.owner;
                // The context is taken from the owner's dialogRef field, read as an
                // android.app.AlertDialog.
                params.width = Math.min(
                        ((android.app.AlertDialog) shareExecutor.dialogRef).getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(((android.app.AlertDialog) shareExecutor.dialogRef).getContext(), 1, 20.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(((android.app.AlertDialog) shareExecutor.dialogRef).getContext(), 1, 320.0F));
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
            case 7:
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                DispatchTask dispatchTask = (DispatchTask) this.owner;
                // The context comes from dispatchTask.first, read as an android.app.AlertDialog.
                params.width = Math.min(
                        ((android.app.AlertDialog) dispatchTask.first).getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(((android.app.AlertDialog) dispatchTask.first).getContext(), 1, 40.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(((android.app.AlertDialog) dispatchTask.first).getContext(), 1, 320.0F));
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
            default:
                params = new WindowManager.LayoutParams();
                dialogWindow = this.window;
                params.copyFrom(dialogWindow.getAttributes());
                // Any mode not matched above lands here, so an owner that is not a
                // NoInterestDialog throws ClassCastException.
                NoInterestDialog noInterestDialog = (NoInterestDialog) this.owner;
                params.width = Math.min(
                        noInterestDialog.dialog.getContext().getResources().getDisplayMetrics().widthPixels - ((int) com.applovin.impl.adview.ViewHelpers.Ϳ(noInterestDialog.dialog.getContext(), 1, 40.0F)) * 2,
                        (int) com.applovin.impl.adview.ViewHelpers.Ϳ(noInterestDialog.dialog.getContext(), 1, 320.0F));
                params.height = -2;
                dialogWindow.setAttributes(params);
                break;
        }

    }
}
