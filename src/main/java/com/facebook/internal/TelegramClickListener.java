package com.facebook.internal;

import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflineStore;

import io.reactivex.functions.Consumer;

/**
 * Takes, on the main thread, the offline config that a background task read for a config file
 * name, and keeps it in the store's map by its html url (as OfflineStore.cacheConfig does).
 */
public final class TelegramClickListener implements Consumer<Object> {
    public final OfflineStore store;
    public final String name;

    public TelegramClickListener(OfflineStore store, String name) {
        this.store = store;
        this.name = name;
    }

    @Override
    public void accept(Object value) {
        // Any value that is not an OfflineConfig is dropped without notice.
        if (!(value instanceof OfflineConfig)) {
            return;
        }
        OfflineConfig config = (OfflineConfig) value;
        // A config without html has no url to key on, and a store whose map is null keeps nothing.
        if (config.getHtml() == null || store.configs == null) {
            return;
        }
        // A later config for the same url replaces the earlier one.
        store.configs.put(config.getHtml().getUrl(), config);
    }
}
