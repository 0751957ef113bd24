/*
 * Records push notification actions for module push. The caller creates a PushEventInfo with its
 * source, sets the remaining public fields, then passes it to the constructor.
 */
package com.xb.topnews.statsevent;

import com.google.gson.annotations.SerializedName;

public class PushStat extends BaseStat {

    private PushEventInfo log;

    public PushStat(PushEventInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "push_action";
    }

    @Override
    public String getModule() {
        return "push";
    }

    /**
     * source is final and is set only by the constructor. action, msgId, clickAction, appOpened
     * and network stay null, false or 0 until assigned.
     */
    public static class PushEventInfo {
        /**
         * 1:firebase,2:本地拉取,3:oppo
         */
        public final PushSource source;

        /**
         * 1:收到推送，-1:收到appsflyer推送，2:打开推送，3:清除推送，4:忽略推送
         */
        public PushAction action;

        public String msgId;

        /**
         * click_action
         */
        public String clickAction;

        public boolean appOpened;

        public int network;

        public PushEventInfo(PushSource source) {
            this.source = source;
        }
    }

    public enum PushSource {
        @SerializedName("1")
        FIREBASE,
        @SerializedName("2")
        PULL,
        @SerializedName("3")
        OPPO;
    }

    /**
     * With Gson, the SerializedName values make each source and action serialize as a numeric
     * string, for example RECEIVED_AF as "-1".
     */
    public enum PushAction {
        @SerializedName("1")
        RECEIVED,
        @SerializedName("-1")
        RECEIVED_AF,
        @SerializedName("2")
        OPEN,
        @SerializedName("3")
        REMOVE,
        @SerializedName("4")
        IGNORE;
    }
}
