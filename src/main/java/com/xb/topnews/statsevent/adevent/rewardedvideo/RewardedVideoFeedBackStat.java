/*
 * Reports user feedback on a rewarded-video ad: a FeedBackInfo carrying crid, identify, sid and
 * title becomes the single log field of a feedback event in the advert module.
 */
package com.xb.topnews.statsevent.adevent.rewardedvideo;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.statsevent.BaseStat;

public class RewardedVideoFeedBackStat extends BaseStat {

    /**
     * Declared as Object; the constructor fills it with a FeedBackInfo.
     */
    private Object log;

    public RewardedVideoFeedBackStat(FeedBackInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "feedback";
    }

    @Override
    public String getModule() {
        return "advert";
    }

    public static class FeedBackInfo{
        /**
         * Each annotation repeats its field name, so the serialized keys match the field names.
         */
        @SerializedName("cri")
        private String cri;
        @SerializedName("identify")
        private String identify;
        @SerializedName("sid")
        private String sid;
        @SerializedName("title")
        private String title;

        public FeedBackInfo(String cri, String identify, String sid, String title) {
            this.cri = cri;
            this.identify = identify;
            this.sid = sid;
            this.title = title;
        }
    }
}
