package com.xb.xb_offerwall.chormetabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

import app.customtabs.CustomTabsHelper;

/**
 * The offer wall's connection to the browser's Custom Tabs service: on connect it hands the client
 * to the helper and warms the browser up; on disconnect the helper loses the client (and its
 * session), so URLs open without a session until it binds again.
 */
public class ServiceConnection extends CustomTabsServiceConnection {
    /** Held weakly, so the connection does not keep the helper alive. */
    private final WeakReference<CustomTabsHelper> mHelper;

    public ServiceConnection(CustomTabsHelper helper) {
        mHelper = new WeakReference<>(helper);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        // If the helper has been collected, the client is dropped and nothing is warmed up.
        CustomTabsHelper helper = mHelper.get();
        if (helper != null) {
            helper._client = client;
            if (client != null) {
                // Passes no flags.
                client.warmup(0L);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CustomTabsHelper helper = mHelper.get();
        if (helper != null) {
            helper._client = null;
            // The session belongs to the lost client, so it goes too.
            helper._session = null;
        }
    }
}
