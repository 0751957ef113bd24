/*
 * Holds a float reward amount and a URL from the data object shown below; Lombok generates getters
 * and toString but no setters.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ExitRewardStatus {
    /**
     * {"code":200, "message":"OK","data":{"rewardXu":1.23,"rewardUrl":"..."}}
     * */
    @Getter
    private float rewardXu;
    @Getter
    private String rewardUrl;
}
