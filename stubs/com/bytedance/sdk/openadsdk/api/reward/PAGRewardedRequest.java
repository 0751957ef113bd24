// Stand-in for the Pangle SDK: PAGRewardedRequest.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
    public PAGRewardedRequest() {}
}
