package com.xb.topnews.localevent;

import com.google.gson.annotations.SerializedName;

/**
 * Shows or hides the pinned banner on top of a channel's list (cid 0: the default channel): an
 * image banner when imgUrl is set, else a web banner of url.
 */
public class PinBannerEvent {
    /**
     * The two values of action; any other value matches neither constant.
     */
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_HIDE = "hide";

    @SerializedName("action")
    private String action;
    /**
     * 0 targets the default channel's list.
     */
    @SerializedName("cid")
    private long cid;
    /**
     * When set, the banner is an image banner; url is used only when this is absent.
     */
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("link")
    private String link;
    /** Width to height; 0 or less means the default 3:1. */
    @SerializedName("aspect")
    private float aspect;
    /**
     * Read as false when the event leaves it out.
     */
    @SerializedName("auto_close")
    private boolean autoClose;

    public String getAction() {
        return action;
    }

    public long getCid() {
        return cid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public float getAspect() {
        return aspect;
    }

    public boolean isAutoClose() {
        return autoClose;
    }
}
