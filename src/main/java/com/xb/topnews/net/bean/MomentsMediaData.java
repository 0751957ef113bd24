/*
 * Holds several variants of one moment's media, read through Gson, which maps the short JSON keys
 * in each SerializedName onto the named fields. Only getters are generated.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class MomentsMediaData {

    @SerializedName("g4")
    private MomentsMediaItem mp4;

    /**
     * With no SerializedName, Gson reads this field from the key "crop".
     */
    private MomentsMediaItem crop;

    @SerializedName("o")
    private MomentsMediaItem origin;

    @SerializedName("m")
    private MomentsMediaItem large;

    @SerializedName("s")
    private MomentsMediaItem thumb;

    public enum MomentsMediaType {
        @SerializedName("image")
        IMAGE
    }

    /**
     * Adds type, suffix and duration to the inherited picture fields, but only duration has
     * accessors here.
     */
    public static class MomentsMediaItem extends News.NewsPic.PicItem {

        private MomentsMediaType type;
        private String suffix;
        private long duration;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

    }

}
