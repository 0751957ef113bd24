package com.calvedor.views;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.topnews.net.bean.ReceiveBonusBean;

import app.image.ResponseCallback;
import ui.ToastUtils;

/**
 * The answer of the login bonus claim of the newbie guide popup: the progress dialog goes away; a
 * claimed bonus shows its tip and closes the popup; a failure shows the server's message.
 */
public final class ReceiveBonusCallback implements ResponseCallback {
    public final NativePopupGuideActivity2 activity;
    public final int kind;

    public ReceiveBonusCallback(NativePopupGuideActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // A reply that arrives after the popup is destroyed is dropped, so neither the dialog nor
        // a toast touches a dead activity.
        if (activity.mDestoryed) {
            return;
        }
        activity.dismissProgressDialog();
        ReceiveBonusBean bonus = (ReceiveBonusBean) result;
        if (bonus != null && !TextUtils.isEmpty(bonus.getBonusTip())) {
            NativePopupGuideActivity2.showSucText(activity, bonus.getBonusTip(), Toast.LENGTH_LONG);
        }
        // The popup closes on every success, even one without a tip. Only an error leaves it open.
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        if (activity.mDestoryed) {
            return;
        }
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(activity, msg);
        }
    }
}
