package com.calvedor.views;

import com.xb.topnews.net.bean.InterfaceConfig;
import com.xb.topnews.net.bean.OffwallItemInfo;
import com.xb.topnews.net.bean.OffwallUserInfo;

import app.image.ResponseCallback;
import app.media.Dispatcher;
import functional.Action;
import reactive.PlayerPosition;
import observable.RedirectResult;
import reactive.ResolveCallback;

/**
 * The personal tab's offer-wall and entry-config callbacks; kind selects the role: 0 the end of
 * the cached-config load (the entries are drawn), 1 the cached entry config loader
 * (off the main thread), 2 the offer wall being ready (its user info and list are fetched), 3 the
 * offer list answer, 4 the offer user-info answer.
 */
public final class OffwallCallbacks implements ResponseCallback, PlayerPosition, Action {
    public final TabPersonalFragment fragment;
    public final int kind;

    public OffwallCallbacks(TabPersonalFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    // kind 0
    @Override
    public void run() {
        // The cache load may finish after the fragment left; entries are drawn only while it is
        // attached.
        if (fragment.isAdded()) {
            fragment.refreshNavigationViewUI();
        }
    }

    // kind 1
    @Override
    public void subscribe(ResolveCallback emitter) {
        // Runs off the main thread. Without a cached config it completes with no value.
        InterfaceConfig config = (InterfaceConfig) Dispatcher.getObjectPreference(InterfaceConfig.class,
                TabPersonalFragment.OBJECT_INTERFACE_CONFIG);
        RedirectResult<InterfaceConfig> result = (RedirectResult<InterfaceConfig>) emitter;
        if (config != null) {
            result.setResult(config);
        }
        // Completes in every case, with or without a value.
        result.complete();
    }

    // kind 2
    public void onOfferwallReady() {
        if (fragment.isAdded()) {
            fragment.fetchOffwallUserInfo();
            fragment.fetchOffwallList();
        }
    }

    /**
     * An update refetches exactly as when the wall becomes ready.
     */
    public void onOfferwallUpdated() {
        onOfferwallReady();
    }

    // kinds 3 and 4
    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 3:
                // The request handle is cleared on both outcomes so the next fetch can start.
                fragment.offwallListBrige = null;
                fragment.mOffwallItemInfos = (OffwallItemInfo[]) result;
                break;
            case 4:
                fragment.offwallUserInfoBrige = null;
                fragment.mOffwallUserInfo = (OffwallUserInfo) result;
                break;
            default:
                // Other kinds ignore answers.
                return;
        }
        // Each answer redraws the wall with whatever the other request has delivered so far.
        if (fragment.isAdded()) {
            fragment.showOffWall();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (kind) {
            case 3:
                fragment.offwallListBrige = null;
                break;
            case 4:
                fragment.offwallUserInfoBrige = null;
                break;
            default:
                break;
        }
    }
}
