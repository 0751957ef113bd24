package loaders;

import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflineStore;

import java.util.ArrayList;

import reactive.Emitter;
import reactive.OnSubscribe;

/**
 * Reads, off the main thread, every offline config kept on disk (entries whose files are gone are
 * cleaned), and emits them as one list.
 */
public final class StoreTask implements OnSubscribe {
    public final OfflineStore store;
    public final int kind;

    public StoreTask(OfflineStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void subscribe(Emitter emitter) {
        // true also cleans entries whose files are gone.
        ArrayList<OfflineConfig> configs = store.fileStore.listConfigs(true);
        // A null list emits nothing, but the stream still completes.
        if (configs != null) {
            emitter.onNext(configs);
        }
        emitter.onComplete();
    }
}
