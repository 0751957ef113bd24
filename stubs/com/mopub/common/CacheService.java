// Stand-in for the MoPub SDK: CacheService, its disk cache of downloaded bytes. The stand-in keeps
// the bytes in memory by key.
package com.mopub.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheService {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private CacheService() {}

    public static boolean putToDiskCache(String key, byte[] content) {
        if (key == null || content == null) {
            return false;
        }
        CACHE.put(key, content);
        return true;
    }
}
