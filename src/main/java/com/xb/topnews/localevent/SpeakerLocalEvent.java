package com.xb.topnews.localevent;

import com.google.gson.annotations.SerializedName;

/**
 * Messages for the speaker bar, rotated in turn; duration in seconds, 0 keeps the bar until the
 * user closes it. Kept in the preferences under "key.speaker_local_event".
 */
public class SpeakerLocalEvent {
    /**
     * The messages, shown in turn; null when the stored event has no list.
     */
    @SerializedName("list")
    private SpeakerMsg[] list;
    /**
     * Seconds each showing lasts; 0 keeps the bar until the user closes it.
     */
    @SerializedName("duration")
    private int duration;

    public SpeakerMsg[] getList() {
        return list;
    }

    public int getDuration() {
        return duration;
    }

    public static class SpeakerMsg {
        @SerializedName("text")
        private String text;
        @SerializedName("link")
        private String link;

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }
}
