/*
 * Holds the data object of a cumulative reward response, with Lombok generating all accessors. The
 * sample above shows a progress count toward a maximum and a list of reward tiers, each keyed by
 * the count that unlocks it.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

//{"code":200,"message":"OK","
// data":{"canReward":false,"
// alreadyRewardedValue":0,"maxCount":10,"current":2,"rewardList":[{"count":1,"coin":"10","status":true},{"count":2,"coin":"20","status":true},{"count":3,"coin":"30","status":false},{"count":5,"coin":"50","status":false},{"count":10,"coin":"200","status":false}]}}
@Data
public class CumulativeRewardBean {
    private int current;
    private boolean canReward;
    private int maxCount;
    private int alreadyRewardedValue;
    /**
     * In the sample, tiers run by count 1, 2, 3, 5, 10, and with current at 2 only the first two
     * have status true.
     */
    private CumulativeRewardItem[] rewardList;

    @Data
    public static class CumulativeRewardItem {
        private int count;
        private String coin;
        private boolean status;
    }
}
