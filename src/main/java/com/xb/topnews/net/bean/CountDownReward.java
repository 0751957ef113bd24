/*
 * Holds the current and next countdown bonus plus the countdown config; Bonus keeps params as raw
 * JSON and has both a float value and an int displayValue.
 */
package com.xb.topnews.net.bean;

import com.google.gson.JsonElement;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CountDownReward {

    private Bonus bonus;
    private Config config;
    private Bonus nextBonus;

    @Getter
    @Setter
    @ToString
    public static class Bonus {
        private String icon;
        private String url;
        private JsonElement params;
        private float value;
        private int displayValue;
    }

    @Getter
    @Setter
    @ToString
    public static class Config {
        private int lapTime;
        /**
         * Boxed Boolean, so it is null when the config omits it.
         */
        private Boolean autoReceive;
        // 倒计时奖励的规则说明
        private String rewardExplain;
    }

}
