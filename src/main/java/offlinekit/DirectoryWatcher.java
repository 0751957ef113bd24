package offlinekit;

import android.os.FileObserver;

import com.xb.topnews.webview.offline.OfflineFileStore;
import com.xb.topnews.webview.offline.OfflineStore;

/**
 * Watches the offline cache folder for config files: a config written there is read into the
 * store's map (in the background), one deleted there leaves the map.
 */
public final class DirectoryWatcher extends FileObserver {
    public final OfflineFileStore fileStore;
    public final String path;

    public DirectoryWatcher(OfflineFileStore fileStore, String path) {
        // Close-after-write and move-in both mean a complete file, so a config is not read while
        // still being written.
        super(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.DELETE);
        this.fileStore = fileStore;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String name) {
        // Only names ending in _config are configs; other files in the folder are ignored.
        if (name == null || !name.endsWith("_config")) {
            return;
        }
        // The store is the target of the file store's clean hook, set once the store is built.
        if (fileStore.cleanTask == null || !(fileStore.cleanTask.target instanceof OfflineStore)) {
            return;
        }
        OfflineStore store = (OfflineStore) fileStore.cleanTask.target;
        if (store.configs == null) {
            return;
        }
        // Delete is tested first; every other event in the mask means a new or replaced config.
        if ((event & FileObserver.DELETE) != 0) {
            String url = OfflineStore.findUrlByFileName(store, name);
            if (url != null) {
                store.configs.remove(url);
            }
        } else {
            OfflineStore.processAsync(store, name);
        }
    }
}
