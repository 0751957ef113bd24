// Stand-in for the Pangle SDK: the show/click/dismiss callbacks its ad types share.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();
    void onAdClicked();
    void onAdDismissed();
}
