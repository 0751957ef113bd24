/*
 * Wraps one VideoPlayInfo record as a video_play_stat event in the recommend module. The record's
 * identity fields are final and its timing and outcome fields are filled in afterwards.
 */
package com.xb.topnews.statsevent;

import com.xb.topnews.net.bean.News;

import lombok.Data;

@Data
public class VideoPlayStat extends BaseStat {

    public static class VideoPlayInfo {
        public VideoPlayInfo(long contentId, News.VideoDesc.VideoSource videoSource, String link, String sessionId, int readSrc) {
            this.contentId = contentId;
            // Stores the enum ordinal, not a name, so reordering VideoSource constants changes the
            // reported number. A null videoSource throws NullPointerException.
            source = videoSource.ordinal();
            this.link = link;
            this.sessionId = sessionId;
            this.readSrc = readSrc;
        }
        public final long contentId;
        public final int source;
        public final String link;
        public String sessionId;
        public int network;
        public long bufferingTime;
        public long playTime;
        public long pageTime;
        public long totalTime;
        public int reason;
        public boolean success;
        public boolean playDone;
        public long seekPosition;
        public int readSrc;
    }

    private VideoPlayInfo log;

    public VideoPlayStat(VideoPlayInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "video_play_stat";
    }

    @Override
    public String getModule() {
        return "recommend";
    }
}
