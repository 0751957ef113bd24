/*
 * Gson model with a string array read from the JSON key data and an integer seconds value.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AppListConfig {
    @SerializedName("data")
    private String[] list;
    private int nextPullSeconds;
}
