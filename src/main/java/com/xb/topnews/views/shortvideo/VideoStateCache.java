package com.xb.topnews.views.shortvideo;

import java.util.HashMap;

/**
 * The process-wide cache of the short-video player states, created on first use and emptied when
 * the short-video screen goes away.
 */
public final class VideoStateCache {
    public static VideoStateCache instance;

    /**
     * Keys and values are untyped, so callers cast whatever they read from it.
     */
    public HashMap<Object, Object> cache;
}
