// Stand-in for MoPub's bundled Volley: CacheDispatcher; ֈ is its network queue (decompiled name).
package com.mopub.volley;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheDispatcher {
    public final BlockingQueue<Request<?>> ֈ;

    public CacheDispatcher(BlockingQueue<Request<?>> networkQueue) { this.ֈ = networkQueue; }
    public CacheDispatcher() { this(new LinkedBlockingQueue<>()); }
}
