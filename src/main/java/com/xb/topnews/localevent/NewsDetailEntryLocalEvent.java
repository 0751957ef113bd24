package com.xb.topnews.localevent;

import com.google.gson.annotations.SerializedName;

/**
 * An entry shown on the news detail screen; a click opens its link.
 */
public class NewsDetailEntryLocalEvent {
    /**
     * The link opened on click; null when the event carried none.
     */
    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }
}
