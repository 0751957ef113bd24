/*
 * Reports a click_item event in the offwall module with the page name and an optional title.
 */
package com.xb.topnews.statsevent;

import com.google.gson.annotations.SerializedName;

public class OffWallMoudleItemClick extends BaseStat {

    private Object log;

    private String mPageName;

    public OffWallMoudleItemClick(String pageName) {
        mPageName = pageName;
    }

    public OffWallMoudleItemClick(OffWallMoudleInfo info,String pageName) {
        log = info;
        mPageName = pageName;
    }


    @Override
    public String getEventName() {
        return "click_item";
    }

    @Override
    public String getModule() {
        return "offwall";
    }

    /**
     * This is a separate type from OffWallMoudleClick's nested class of the same name, so one
     * cannot be passed to the other's constructor.
     */
    public static class OffWallMoudleInfo {
        @SerializedName("title")
        private String title;

        public OffWallMoudleInfo(String title){
            this.title = title;
        }
    }
}
