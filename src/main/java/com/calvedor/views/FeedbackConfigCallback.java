package com.calvedor.views;

import com.xb.topnews.net.bean.InterfaceConfig;

import functional.ValueConsumer;

/**
 * Receives the personal tab's entry config stored from the last visit and shows its entries
 * until the fresh config arrives.
 */
public final class FeedbackConfigCallback implements ValueConsumer {
    public final TabPersonalFragment fragment;

    public FeedbackConfigCallback(TabPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // The stored config only fills an empty slot, so it never overwrites a fresh config that
        // arrived first.
        if (value instanceof InterfaceConfig && fragment.mInterfaceConfig == null) {
            fragment.mInterfaceConfig = (InterfaceConfig) value;
            // A detached fragment gets no redraw, but the config is still kept.
            if (fragment.isAdded()) {
                fragment.refreshNavigationViewUI();
            }
        }
    }
}
