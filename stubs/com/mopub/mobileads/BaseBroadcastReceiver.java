// Stand-in for the MoPub SDK: BaseBroadcastReceiver.broadcastAction, a local broadcast of a full-screen
// ad's action, tagged with the ad's broadcast identifier.
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseBroadcastReceiver {
    public static final String BROADCAST_IDENTIFIER_KEY = "broadcastIdentifier";

    public static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
