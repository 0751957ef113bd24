package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;

/**
 * The stored unread counts: those of the home tabs, the channels and the comments, and the count
 * shown on the personal tab.
 */
public class UnreadMessageCount extends UnreadMessageLocalEvent {
    /**
     * Stored alongside home_tabs, channels and comment in the same object.
     */
    @SerializedName("personal_count")
    private int personalCount;

    public int getPersonalCount() {
        return personalCount;
    }

    public void setPersonalCount(int personalCount) {
        this.personalCount = personalCount;
    }
}
