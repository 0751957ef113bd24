/*
 * A Custom Tabs callback that stores an integer session key; CustomTabsController creates it with
 * key 0 when opening a session.
 */
package app.browser;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

public final class NavigationCallback extends CustomTabsCallback {

    public final int sessionKey;

    public NavigationCallback(int sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public final void onNavigationEvent(int navigationEvent, Bundle extras) {
        int key = sessionKey;
    }

}
