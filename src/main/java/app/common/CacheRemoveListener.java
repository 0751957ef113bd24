/*
 * Watches cache progress for one key and, once progress reports 100, removes that key's entry from
 * the VideoCacheManager's clients map.
 */
package app.common;

import app.proxy.CacheProgressListener;

import java.io.File;

public final class CacheRemoveListener implements CacheProgressListener {
    public final VideoCacheManager cache;
    public final String key;

    public CacheRemoveListener(VideoCacheManager videoCacheManager, String str) {
        this.cache = videoCacheManager;
        this.key = str;
    }

    @Override // app.proxy.CacheProgressListener
    public final void onProgress(File file, int i) {
        // Only exactly 100 triggers removal; any other value leaves the entry in place.
        if (i == 100) {
            VideoCacheManager manager = this.cache;
            String tag = manager.tag;
            manager.clients.remove(this.key);
        }
    }
}
