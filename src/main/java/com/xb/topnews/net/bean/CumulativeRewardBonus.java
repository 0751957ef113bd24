/*
 * Holds the bonus amount from a cumulative reward response, kept as a string.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

//{"code":200,"message":"OK","data":{"bonusValue":"200"}}
@Data
public class CumulativeRewardBonus {
    private String bonusValue;
}
