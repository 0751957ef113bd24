package com.calvedor.views;

import com.xb.topnews.net.bean.InterfaceConfig;

import app.image.ResponseCallback;
import app.media.Dispatcher;

/**
 * Answer of the personal tab's entry config request: the config is kept (and stored for the next
 * start) and the entries are rebuilt.
 */
public final class InterfaceConfigCallback implements ResponseCallback<InterfaceConfig> {
    public final TabPersonalFragment fragment;

    public InterfaceConfigCallback(TabPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(InterfaceConfig config) {
        // Cleared on both outcomes so the tab can start a new request.
        fragment.mInterfaceConfigRequestCall = null;
        fragment.mInterfaceConfig = config;
        // Stored even if the fragment was detached, so the next start can read the cached config.
        Dispatcher.putObjectPreference(config, TabPersonalFragment.OBJECT_INTERFACE_CONFIG);
        // Redraw only while attached; a detached fragment has no views to refresh.
        if (fragment.isAdded()) {
            fragment.refreshNavigationViewUI();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.mInterfaceConfigRequestCall = null;
    }
}
