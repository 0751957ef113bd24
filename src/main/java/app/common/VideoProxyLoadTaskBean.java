/*
 * Holds a prefetch task together with a Future; Lombok's @Data adds accessors, equals and
 * hashCode, while toString is written by hand.
 */
package app.common;

import app.analytics.PrefetchTask;

import java.util.concurrent.Future;

import lombok.Data;

@Data
public final class VideoProxyLoadTaskBean {
    public Future future;
    public PrefetchTask partialLoadingCallable;

    @Override
    public final String toString() {
        return "VideoProxyCacheManager.LoadTaskBean(future=" + future + ", partialLoadingCallable=" + partialLoadingCallable + ")";
    }
}
