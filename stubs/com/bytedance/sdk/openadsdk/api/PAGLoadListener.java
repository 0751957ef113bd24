// Stand-in for the Pangle SDK: the load listener its ad types share.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);
    void onError(int code, String message);
}
