/*
 * Broadcast receiver whose final onReceive has an empty body, so each delivered intent is ignored.
 */
package com.dradanex.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateCompleteReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
