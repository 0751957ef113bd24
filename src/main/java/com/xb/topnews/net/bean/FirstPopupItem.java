/*
 * Parameters nested in a popup task: a URL, an int end time, and two reward strings.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class FirstPopupItem {
    private String url ;
    private int endTime ;
    private String rewardBonus;
    private String rewardTarget;
}
