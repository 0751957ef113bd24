/*
 * One page of users who liked something, with a guest count and a token for fetching the next
 * page.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class LikedUserWrapper implements IListWrapper<User> {

    @Getter
    private int guestNum;

    @Getter
    private String pageToken;

    /**
     * Filled from the JSON key users rather than list.
     */
    @Getter
    @SerializedName("users")
    private User[] list;

    public void setGuestNum(int guestNum) {
        this.guestNum = guestNum;
    }

    @Override
    public void setList(User[] list) {
        this.list = list;
    }
}
