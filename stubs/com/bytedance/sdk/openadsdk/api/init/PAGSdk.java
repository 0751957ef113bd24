// Stand-in for the Pangle SDK: PAGSdk. init succeeds at once.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

public final class PAGSdk {
    public interface PAGInitCallback {
        void success();
        void fail(int code, String message);
    }

    private static boolean initialized;

    private PAGSdk() {}

    /**
     * Never calls fail, unlike Pangle's init.
     */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        initialized = true;
        standin.Placeholder.post(() -> { if (callback != null) callback.success(); });
    }

    public static boolean isInitSuccess() { return initialized; }
}
