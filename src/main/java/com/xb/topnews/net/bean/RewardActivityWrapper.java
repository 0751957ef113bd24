/*
 * Holds a single reward entry plus the entry array read from the JSON key item_list.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RewardActivityWrapper {

    private RewardActivityEntry entry;

    @SerializedName("item_list")
    private RewardActivityEntry[] entries;
}
