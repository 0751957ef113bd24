/*
 * Models a floating ad with a landing target, a tracker and a list of icon assets, each asset
 * having its own tracker and window placement. @Keep stops code shrinking from stripping or
 * renaming these classes, and SerializedName fixes each JSON key so Gson still maps it if the
 * field is renamed.
 */
package com.xb.topnews.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Keep
@Data
public class FloatAd {
    private String landing;
    private Tracker tracker;
    @SerializedName("assertInterval")
    private int assertInterval;
    @SerializedName("assertList")
    private FloatIconAssert[] assertList;

    @Keep
    @Data
    public static class Tracker {
        private String impl;
        private String click;
        private String close;
        private boolean hasimpl ;
    }

    @Keep
    @Data
    public static class FloatIconAssert {
        @SerializedName("assertId")
        private String assertId;
        private String img;
        private Tracker tracker;
        private AppFloatIconWindow window;
    }

    @Keep
    @Data
    public static class AppFloatIconWindow {
        /**
         * Placement and size are held as strings rather than numbers.
         */
        private String right;
        private String bottom;
        private String width;
        private String height;
    }
}
