/*
 * Tracks ad-load failures for one placement and turns them into a cooldown. recordAdError raises
 * the count for the given code and then checks every rule. Any rule whose threshold is met may
 * lengthen the wait to its computed value and restarts the clock. getLeftWaitTime gives the
 * milliseconds left, which turn negative once the wait has passed. A success or reset clears the
 * counts and the wait.
 */
package com.xb.topnews.ad.baseplugin.bean.frequency;

import android.util.SparseIntArray;

public class PlacementAdFrequencyControl {

    /**
     * Count per error code; mWaitTime is in seconds and mStartTime is in epoch milliseconds.
     */
    protected SparseIntArray mErrorCodeNum;
    protected int mWaitTime;
    protected long mStartTime;

    public PlacementAdFrequencyControl(){
        mErrorCodeNum = new SparseIntArray();
        mWaitTime = 0;
        mStartTime = 0;
    }

    // 判断是否需要设置新的等待时间
    public void checkAndSetWaitTime(FrequencyControlItem[] items){
        if(items != null){
            for(FrequencyControlItem item : items){
                if(item != null){
                    int code = item.getCode();
                    int threshold = item.getThreshold();
                    int errorNum = mErrorCodeNum.get(code, 0);

                    if(errorNum >= threshold){
                        int realWaitTime = item.getRealWaitTime(errorNum);
                        // Only the largest wait is kept, but the start time moves to now for every
                        // rule that matches, even one with a shorter wait.
                        mWaitTime = mWaitTime < realWaitTime ? realWaitTime : mWaitTime;
                        mStartTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    // 计算剩余的等待时间
    public long getLeftWaitTime(){
        long now = System.currentTimeMillis();
        // For example, with a 60-second wait that started 20 seconds ago, the result is 40000 ms.
        // With no wait set and a start of 0, the result is far below zero.
        return mWaitTime * 1000 - (now - mStartTime);
    }

    public void recordAdError(FrequencyControlItem[] frequencyControlItems, int errorCode){
        int errorCodeNum = mErrorCodeNum.get(errorCode, 0);
        errorCodeNum ++;
        mErrorCodeNum.put(errorCode, errorCodeNum);

        checkAndSetWaitTime(frequencyControlItems);
    }

    public void recordAdSuccess(){
        reset();
    }

    public void reset(){
        mErrorCodeNum.clear();
        mWaitTime = 0;
        mStartTime = 0;
    }

}
