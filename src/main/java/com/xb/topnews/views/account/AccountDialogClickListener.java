/*
 * Routes a dialog click to one of several unrelated targets, chosen by the action code fixed at
 * construction. The target is cast to the type that the code expects, so the two must be built as
 * a matching pair or the cast throws ClassCastException. Some actions dismiss the dialog
 * themselves and others never call dismiss.
 */
package com.xb.topnews.views.account;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.debug.SetChannelActivity;
import com.xb.topnews.views.personal.CollectionsActivity;

import java.lang.ref.WeakReference;

import app.check.ChannelDialogClickListener;
import app.http.ActivityHolder;
import shareexec.ShareExecutor;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;

public final class AccountDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Any code outside 0 to 6 falls to the default branch, which
     * treats target as an ActivityHolder.
     */
    public final int action;
    /**
     * Held as Object and cast separately in each branch, so its runtime type must match action.
     */
    public final Object target;

    public AccountDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JsonObject properties;
        ClickEvent event;
        switch (action) {
            case 0:
                ((LoginFacebookActivity) this.target).onLoginWithFacebookClicked();
                break;
            case 1:
                ((ChannelDialogClickListener) this.target).activity.mTvSource.setText(SetChannelActivity.SOURCE_LIST[which]);
                dialog.dismiss();
                break;
            case 2:
                // The clicked index becomes the "clicked" property of a click event passed to the
                // share executor, and the executor's dialog reference is cleared afterwards.
                properties = new JsonObject();
                properties.addProperty("clicked", which);
                event = ClickEvent.createClick(properties);
                ((ShareExecutor) this.target).execute(event);
                ((WeakReference) ((ShareExecutor) this.target).dialogRef).clear();
                break;
            case 3:
                ((CollectionsActivity) this.target).removeSelections();
                break;
            case 4:
                properties = new JsonObject();
                properties.addProperty("clicked", which);
                // Same payload as action 2, but built with createTrack and given to the tracker,
                // which is flushed straight after.
                event = ClickEvent.createTrack(properties);
                ((ClickTracker) this.target).track(event);
                ((ClickTracker) this.target).flush();
                break;
            case 5:
                FragmentActivity activity = (FragmentActivity) this.target;
                // Passes the activity's own package name, so the call concerns this app.
                ShareIntents.openWriteSettings(activity, activity.getPackageName());
                break;
            case 6:
                ListView listView = ((AlertDialog) dialog).getListView();
                if (listView.getCheckedItemPosition() >= 0) {
                    int length = ((String[]) this.target).length;
                }

                dialog.dismiss();
                break;
            default:
                // Dismisses before finishing. A null activity from the holder skips finish instead
                // of throwing NullPointerException.
                dialog.dismiss();
                if (((ActivityHolder) this.target).getActivity() != null) {
                    ((ActivityHolder) this.target).getActivity().finish();
                }
        }

    }
}
