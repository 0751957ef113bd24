/*
 * Four ad-loading stages, each carrying a fixed lowercase event name string set at construction.
 */
package com.xb.topnews.afevent;

public enum AdLoadStage {

    PULL("pull"), OFFLINE("offline"), BEGINSHOW("beginshow"), ENDSHOW("endshow");
    public final String eventName;

    AdLoadStage(String eventName) {
        this.eventName = eventName;
    }
}
