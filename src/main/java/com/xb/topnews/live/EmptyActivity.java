package com.xb.topnews.live;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.bumptech.glide.DeferredActions;
import com.google.firebase.messaging.BroadcastReceiverRouter;

import app.keepalive.KeepLiveManager;

import app.ads.core.ChannelStorage;

/**
 * Untouchable window that finishes after a short delay, on a finish broadcast or on a finish
 * action. When keepLiveOnDestroy is set, it may restart the push service as it goes.
 */
public class EmptyActivity extends Activity {

    public boolean destroyed = false;
    public boolean keepLiveOnDestroy = false;

    public final BroadcastReceiverRouter finishReceiver = new BroadcastReceiverRouter(this, 3);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any early finish() so that onDestroy's unregister always has a match.
        registerReceiver(finishReceiver, new IntentFilter("action.finish_empty_activity"));
        destroyed = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Intent intent = getIntent();
        int flags = intent.getFlags();
        String action = intent.getAction();
        ChannelStorage.log("KeepLive EmptyActivity", "onCreate, action: " + action);

        if ("action.finish_empty_activity".equals(action)) {
            finish();
            return;
        }

        // When relaunched from recents, it hands over to the app's launch activity instead of
        // showing itself. This throws if the package has no launch intent.
        if ((flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // 从最近历史启动时，重启 main activity
            ChannelStorage.log("KeepLive EmptyActivity", "launched from history");
            Intent activity = getPackageManager().getLaunchIntentForPackage(getPackageName());
            ComponentName componentName = activity.getComponent();
            Intent restartIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(restartIntent);
            finish();
            return;
        }

        // Defaults to 1000 ms; only values from 1 to 299999 ms schedule the close, so 0, negatives
        // or 300000 and above leave the activity open.
        long showDuration = intent.getLongExtra("extra.show_duration", 1000);
        if (showDuration > 0 && showDuration < 300000) {
            new Handler().postDelayed(new DeferredActions(this,11), showDuration);
        }
    }

    @Override
    public final void onDestroy() {
        if (keepLiveOnDestroy) {
            if (KeepLiveManager.getInstance().state.active) {
                ChannelStorage.log("KeepLive EmptyActivity", "keep live, restartForegroundService");
                // On Oppo devices the restart only happens while the screen is interactive.
                if (!KeepLiveManager.isOppoDevice() || KeepLiveManager.isScreenInteractive(this)) {
                    KeepLiveManager.restartPushService(this);
                }
            } else {
                ChannelStorage.log("KeepLive EmptyActivity", "not keep live destory.");
            }
        }

        unregisterReceiver(finishReceiver);
        super.onDestroy();
        destroyed = true;
    }
}
