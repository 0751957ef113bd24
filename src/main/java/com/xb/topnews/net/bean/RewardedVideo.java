/*
 * Rewarded video description with Lombok getters and toString; receivedTimestamp is the only field
 * with a setter, so it alone can change after construction.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RewardedVideo {

    private String id;

    private String icon;

    private String title;

    private String desc;

    private String source;

    private String placementName;

    private float rewardValue;

    private String rewardName;

    private long alive;

    private long receivedTimestamp;

    public void setReceivedTimestamp(long receivedTimestamp) {
        this.receivedTimestamp = receivedTimestamp;
    }
}
