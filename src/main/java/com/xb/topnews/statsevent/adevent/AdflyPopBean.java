/*
 * Gson-mapped holder that reads the landing key and exposes it read-only.
 */
package com.xb.topnews.statsevent.adevent;

import com.google.gson.annotations.SerializedName;

public class AdflyPopBean {

    @SerializedName("landing")
    private String landing;

    public String getLanding() {
        return landing;
    }
}
