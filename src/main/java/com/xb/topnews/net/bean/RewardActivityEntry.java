/*
 * Gson-mapped reward activity item with display content, click target, status, an item name and
 * countdown timing, with Lombok generating getters, setters and toString.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class RewardActivityEntry {

    public static final String ITEMNAME_TIME_INTERVAL = "time_interval";

    private Display display;

    /**
     * The JSON key on_click fills this field; the other fields here carry no name override.
     */
    @SerializedName("on_click")
    private Click click;

    private Status status;

    private String itemName;

    private int totalSeconds;

    private int restSeconds;

    private long beginTs;

    private long endTs;

    @Getter
    @Setter
    @ToString
    public static class Display {

        private String image;

        private String text;
    }

    @Getter
    @Setter
    @ToString
    public static class Click {

        private String url;
    }

    /**
     * Each constant is read from its lowercase JSON string, so wait_countdown becomes
     * WAIT_COUNTDOWN.
     */
    public enum Status {

        @SerializedName("received")
        RECEIVED,
        @SerializedName("wait_receive")
        WAIT_RECEIVE,
        @SerializedName("wait_countdown")
        WAIT_COUNTDOWN,
        @SerializedName("stateless")
        STATELESS,

    }
}
