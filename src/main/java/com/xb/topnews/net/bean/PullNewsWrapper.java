/*
 * A clearCache flag plus a News array that Gson fills from the JSON key "data".
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class PullNewsWrapper {
    private boolean clearCache;
    @SerializedName("data")
    private News[] newses;
}
