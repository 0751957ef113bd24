/*
 * Bonus-receipt data: id, value, tip text and redirect target, with Lombok accessors.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

/**
 * 领取红包bean
 */
@Data
public class ReceiveBonusBean {

    private long bonusId;
    private int bonusValue;
    private String bonusTip;
    private String redirectTo;
}
