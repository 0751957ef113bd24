/*
 * Lombok data holder for one offer item, filled by Gson from JSON.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OffwallItemInfo {

    private int xbOfferId;
    private String title;

    /**
     * 金币
     */
    private int coin;

    /**
     * The explicit key is the same as the field name.
     */
    @SerializedName("logoImageUrl")
    private String logoImageUrl;

    private String link;

}
