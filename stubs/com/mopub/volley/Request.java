// Stand-in for MoPub's bundled Volley (com.mopub.volley): Request; ՠ is its event log (decompiled name).
package com.mopub.volley;

import android.os.SystemClock;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    public static final class MarkerLog {
        public final List<String> markers = new ArrayList<>();
        private boolean finished;

        public synchronized void add(String name, long threadId) {
            // Once the log is finished, this stub silently drops new markers; Volley throws
            // IllegalStateException instead.
            if (!finished) markers.add(name + "@" + threadId + "@" + SystemClock.elapsedRealtime());
        }

        public synchronized void finish(String header) { finished = true; }
    }

    public final MarkerLog ՠ = new MarkerLog();
    private final String url;

    protected Request(String url) { this.url = url; }

    public String getUrl() { return url; }
    public String getCacheKey() { return url; }
    @Override public String toString() { return "Request " + url; }
}
