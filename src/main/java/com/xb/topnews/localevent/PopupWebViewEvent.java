package com.xb.topnews.localevent;

import com.google.gson.annotations.SerializedName;

/**
 * A web page to show as a popup over a screen ("news_detail", …): its url, the window it takes
 * (dp, unset sides stay null), dimming, focus and touch flags, and a duration in seconds after
 * which it closes (0: until closed). A sticky event waits until its screen is active; an offline
 * one has its page preloaded first.
 */
public class PopupWebViewEvent {
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_enum")
    private String eventEnum;
    @SerializedName("screen")
    private String screen;
    @SerializedName("url")
    private String url;
    /**
     * A sticky event is held until its screen is active, not shown at once.
     */
    @SerializedName("sticky")
    private boolean sticky;
    /**
     * An offline event has its page preloaded before the popup is shown.
     */
    @SerializedName("offline")
    private boolean offline;
    @SerializedName("focus")
    private boolean focus;
    @SerializedName("no_touch")
    private boolean noTouch;
    @SerializedName("dim_amount")
    private float dimAmount;
    /**
     * Seconds before the popup closes itself; 0 keeps it open until it is closed.
     */
    @SerializedName("duration")
    private int duration;
    /**
     * Null when the event gives no window at all; each side may be null on its own too.
     */
    @SerializedName("window")
    private WebViewWindow window;

    public String getEventId() {
        return eventId;
    }

    public String getEventEnum() {
        return eventEnum;
    }

    public String getScreen() {
        return screen;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isNoTouch() {
        return noTouch;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getDuration() {
        return duration;
    }

    public WebViewWindow getWindow() {
        return window;
    }

    /** The popup's window in dp; a side that is not given is null. */
    public static class WebViewWindow {
        /**
         * Integer rather than int, so an absent side stays null instead of reading as 0 dp.
         */
        @SerializedName("left")
        private Integer left;
        @SerializedName("top")
        private Integer top;
        @SerializedName("right")
        private Integer right;
        @SerializedName("bottom")
        private Integer bottom;
        @SerializedName("width")
        private Integer width;
        @SerializedName("height")
        private Integer height;

        public Integer getLeft() {
            return left;
        }

        public Integer getTop() {
            return top;
        }

        public Integer getRight() {
            return right;
        }

        public Integer getBottom() {
            return bottom;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }
}
