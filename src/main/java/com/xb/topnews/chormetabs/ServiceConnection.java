/*
 * Bridges the Custom Tabs service connection to a CustomTabsController: on connect it stores the
 * client and warms it up, and on disconnect it clears the client.
 */
package com.xb.topnews.chormetabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

import app.browser.CustomTabsController;
import app.browser.CustomTabsTarget;

public class ServiceConnection extends CustomTabsServiceConnection {
    /**
     * Held weakly so the connection does not keep the target alive; each callback does nothing
     * once the target has been collected.
     */
    private WeakReference<CustomTabsTarget> mConnectionCallback;

    public ServiceConnection(CustomTabsTarget connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        CustomTabsTarget target = mConnectionCallback.get();
        if (target != null) {
            // The target is cast without a check, so the CustomTabsTarget passed to the
            // constructor must be a CustomTabsController or a ClassCastException follows.
            CustomTabsController controller = (CustomTabsController) target;
            controller.client = customTabsClient;
            if (customTabsClient != null) {
                // Warmup is only attempted with a non-null client; its result is kept in ready.
                controller.ready = customTabsClient.warmup(0L);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CustomTabsTarget target = mConnectionCallback.get();
        if (target != null) {
            ((CustomTabsController) target).client = null;
        }
    }
}
