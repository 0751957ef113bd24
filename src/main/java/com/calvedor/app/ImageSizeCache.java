package com.calvedor.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Width and height of the pictures the lists have shown, by URL, so that a picture takes its
 * size before it loads again. SIZES and sizes are the same map.
 */
public final class ImageSizeCache {
    /**
     * Concurrent, so list threads can read and write at the same time. A null URL or size throws.
     */
    public static final Map<String, int[]> SIZES = new ConcurrentHashMap<>();
    public static final Map<String, int[]> sizes = SIZES;

    private ImageSizeCache() {
    }
}
