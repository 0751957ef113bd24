package proxyconfig;

import java.io.File;

/**
 * Settings of the local video cache proxy: the cache folder, how cache file names are made, the
 * disk usage policy, the database of source info, and the injector of request headers.
 */
public final class ProxyConfig {
    public final Object cacheRoot;
    public final Object nameGenerator;
    public final Object storage;
    public final Object database;
    public final Object headerInjector;

    /**
     * cacheRoot arrives as a File but is kept as an Object. All the settings are stored as given,
     * with no null checks.
     */
    public ProxyConfig(File cacheRoot, Object nameGenerator, Object storage, Object database, Object headerInjector) {
        this.cacheRoot = cacheRoot;
        this.nameGenerator = nameGenerator;
        this.storage = storage;
        this.database = database;
        this.headerInjector = headerInjector;
    }
}
