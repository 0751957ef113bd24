package com.xb.topnews.localevent;

import com.google.gson.annotations.SerializedName;

/**
 * Unread counts for the home tabs, the channels and the comments, each an {@link UnreadMessage}
 * keyed by the tab's identifier or the channel's id.
 */
public class UnreadMessageLocalEvent {
    @SerializedName("home_tabs")
    private UnreadMessage[] homeTabMessages;
    @SerializedName("channels")
    private UnreadMessage[] channelMessages;
    /**
     * A single count, not an array like the tab and channel counts.
     */
    @SerializedName("comment")
    private UnreadMessage commentMessages;

    public UnreadMessage[] getHomeTabMessages() {
        return homeTabMessages;
    }

    public UnreadMessage[] getChannelMessages() {
        return channelMessages;
    }

    public UnreadMessage getCommentMessages() {
        return commentMessages;
    }

    /**
     * One unread count: a positive count shows as a number, a negative one as a dot, 0 as none.
     */
    public static class UnreadMessage {
        /**
         * The tab's identifier or the channel's id this count belongs to.
         */
        @SerializedName("id")
        private String id;
        /**
         * Positive shows a number, negative a dot, 0 nothing.
         */
        @SerializedName("count")
        private int count;

        public String getId() {
            return id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
