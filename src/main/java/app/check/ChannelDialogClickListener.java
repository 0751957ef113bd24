/*
 * On click, shows a dialog listing SetChannelActivity.SOURCE_LIST. The chosen entry is handled by
 * an AccountDialogClickListener built with this listener and kind 1.
 */
package app.check;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.xb.topnews.debug.SetChannelActivity;
import com.xb.topnews.views.account.AccountDialogClickListener;

public final class ChannelDialogClickListener implements View.OnClickListener {
    /**
     * Owns the dialog and is reached again through this listener when an item is picked.
     */
    public final SetChannelActivity activity;

    public ChannelDialogClickListener(SetChannelActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        new AlertDialog.Builder(activity).setItems(SetChannelActivity.SOURCE_LIST, new AccountDialogClickListener(this, 1)).show();
    }
}
