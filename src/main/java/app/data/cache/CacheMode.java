/*
 * Three modes for cache use: a normal lookup, skipping the lookup, or ignoring expiration.
 */
package app.data.cache;

public enum CacheMode {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION
}
