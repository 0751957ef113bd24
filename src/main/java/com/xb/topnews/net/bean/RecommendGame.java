/*
 * A User with a player-count string and an imped flag; only imped is writable.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;

@Getter
public class RecommendGame extends User {
    private String playNumStr;//在玩人数
    private boolean imped;

    public void setImped(boolean imped) {
        this.imped = imped;
    }
}
