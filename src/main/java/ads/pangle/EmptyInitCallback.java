package ads.pangle;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * Init callback used by loadAd; both initialization outcomes are ignored here.
 */
public final class EmptyInitCallback implements PAGSdk.PAGInitCallback {
    @Override
    public void success() {
        // No action needed on success
    }

    @Override
    public void fail(int i, String s) {
        // No action needed on failure
    }
}
