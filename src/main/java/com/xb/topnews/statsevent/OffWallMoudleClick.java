/*
 * Reports a click in the offwall module with the page name, and optionally a title wrapped in
 * OffWallMoudleInfo.
 */
package com.xb.topnews.statsevent;

import com.google.gson.annotations.SerializedName;

public class OffWallMoudleClick extends BaseStat {

    private Object log;
    private String mPageName;

    /**
     * With this constructor, log stays null, so only the page name and the BaseStat fields are
     * set.
     */
    public OffWallMoudleClick(String pageName) {
        mPageName = pageName;
    }

    public OffWallMoudleClick(OffWallMoudleInfo info,String pageName) {
        log = info;
        mPageName = pageName;
    }


    @Override
    public String getEventName() {
        return "click";
    }

    @Override
    public String getModule() {
        return "offwall";
    }

    public static class OffWallMoudleInfo {
        @SerializedName("title")
        private String title;

        public OffWallMoudleInfo(String title){
            this.title = title;
        }
    }
}
