/*
 * Hands out suppliers from a free list capped at five and guarded by poolLock, where a pooled
 * instance's config field links to the next pooled one. obtain pops the head or allocates a new
 * instance, and recycle pushes one back. A caller must set config to its DiskCacheConfig before
 * get, which returns that config's application cache directory.
 */
package app.image4;

import core.DismissDialogListener;

/** Supplies the application cache directory of its {@link DiskCacheConfig}; instances are pooled. */
public final class DirectorySupplier implements DismissDialogListener {
    public static DirectorySupplier pool;
    public static int poolSize;
    public static final Object poolLock = new Object();
    // The owning DiskCacheConfig, or the next pooled instance while recycled.
    public Object config;

    public static DirectorySupplier obtain() {
        synchronized (poolLock) {
            DirectorySupplier head = pool;
            if (head != null) {
                pool = (DirectorySupplier) head.config;
                head.config = null;
                poolSize--;
                return head;
            }
        }
        return new DirectorySupplier();
    }

    @Override
    public Object get() {
        final DiskCacheConfig diskCacheConfig = (DiskCacheConfig) this.config;
        // Throws NullPointerException here when the config has no context.
        diskCacheConfig.context.getClass();
        return diskCacheConfig.context.getApplicationContext().getCacheDir();
    }

    public void recycle() {
        synchronized (poolLock) {
            int size = poolSize;
            if (size < 5) {
                size++;
                poolSize = size;
                DirectorySupplier head = pool;
                config = head;
                pool = this;
            }
        }
    }
}
