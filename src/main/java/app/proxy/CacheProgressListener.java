package app.proxy;

import java.io.File;

/** Hears how far the proxy cache has got with one video: percent 0..100 of its file. */
public interface CacheProgressListener {
    /**
     * Called on the proxy's copying thread; 100 may arrive more than once.
     */
    void onProgress(File cacheFile, int percentsAvailable);
}
