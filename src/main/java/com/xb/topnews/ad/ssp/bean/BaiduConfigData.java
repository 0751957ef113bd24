/*
 * Gson-mapped holder of placement id lists read from the JSON keys list, native and video, with
 * Lombok accessors and @Keep retaining it through shrinking.
 */
package com.xb.topnews.ad.ssp.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Keep
@Data
public class BaiduConfigData {

    @SerializedName("list")
    private PidItem[] listArray;

    @SerializedName("native")
    private PidItem[] nativeArray;

    @SerializedName("video")
    private PidItem[] videoArray;

    @Keep
    @Data
    public static class PidItem {
        private String pid;
    }
}
