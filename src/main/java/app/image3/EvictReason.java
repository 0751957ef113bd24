package app.image3;

/**
 * 缓存淘汰原因
 */
public enum EvictReason {
    /**
     * 缓存已满
     */
    CACHE_FULL,

    /**
     * 内容已过期
     */
    CONTENT_STALE,

    /**
     * 用户强制删除
     */
    USER_FORCED,

    /**
     * 缓存管理器主动清理
     */
    CACHE_MANAGER_TRIMMED,

    /**
     * 清理过期内容
     */
    TRIM_EXPIRED
}
