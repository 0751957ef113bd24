/*
 * One rule that ties an error code and a count threshold to a cooldown, which is wait seconds
 * times exponential raised to the error count, capped at 24 hours. For example, with wait 10,
 * exponential 2 and 3 errors, the cooldown is 80 seconds.
 */
package com.xb.topnews.ad.baseplugin.bean.frequency;

import androidx.annotation.Keep;

import lombok.Data;

/**
 * 错误次数、等待时间和指数计算乘积对应函数 POJO
 */
@Data
@Keep
public class FrequencyControlItem {

    public static final int MAX_COOL_DOWN_TIME = 24 * 60 * 60; // 24h

    private int code;         // 错误码
    private int threshold;    // 错误次数
    private int wait;         // 等待时间，单位为秒。
    private int exponential;

    public int getRealWaitTime(int errorCodeNum){
        return Math.min(wait * getPow(exponential, errorCodeNum), MAX_COOL_DOWN_TIME);
    }

    /**
     * Multiplies a by itself b times, so b of zero or less gives 1.
     */
    private int getPow(int a, int b){
        int result = 1;
        for(int i = 0; i < b; i ++ ){
            result = result * a;
        }
        return result;
    }
}
