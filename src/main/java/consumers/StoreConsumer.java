package consumers;

import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflineStore;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Takes, on the main thread, the offline configs read from disk and keeps each in the store's map
 * by its html url.
 */
public final class StoreConsumer implements Consumer<Object> {
    public final OfflineStore store;
    public final int kind;

    public StoreConsumer(OfflineStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Anything but a list, or a store without a map, is ignored.
        if (!(value instanceof List) || store.configs == null) {
            return;
        }
        for (Object item : (List<?>) value) {
            // Every list item must be an OfflineConfig, or the cast throws.
            OfflineConfig config = (OfflineConfig) item;
            // Configs without an html url are skipped; a repeated url replaces the earlier config.
            if (config.getHtml() != null && config.getHtml().getUrl() != null) {
                store.configs.put(config.getHtml().getUrl(), config);
            }
        }
    }
}
