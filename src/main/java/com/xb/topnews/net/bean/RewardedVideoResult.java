/*
 * Read-only reward result; rewardValue is a boxed Float, so it can be null.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;

public class RewardedVideoResult {

    @Getter private Float rewardValue;

    @Getter private boolean disablePrompt;
}
