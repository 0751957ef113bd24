// Stand-in for the Mintegral SDK: MBridgeSDK. init succeeds at once.
package com.mbridge.msdk;

import android.content.Context;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;

public final class MBridgeSDK {
    private boolean initialized;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * Never calls onInitFail here, unlike the SDK.
     */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        initialized = true;
        standin.Placeholder.post(() -> { if (listener != null) listener.onInitSuccess(); });
    }

    public boolean isInitialized() { return initialized; }
}
