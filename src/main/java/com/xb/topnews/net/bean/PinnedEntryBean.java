/*
 * Lombok data holder for a pinned entry; the type string names one of three layouts, each matching
 * its own field below.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class PinnedEntryBean {

    /**
     * slides,icons,webview
     */
    private String type;

    private Item[] slides;

    private Item webview;

    private IconsBean[] icons;

    private float aspectRatio;

    /**
     * The bean keeps type as a plain String, so callers compare it against paramValue rather than
     * against the enum.
     */
    public enum PinnedEntryType {
        WEBVIEW("webview"),
        ICONS("icons"),
        SLIDES("slides");

        public final String paramValue;

        PinnedEntryType(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    /**
     * Used both for each slide and for the single web view entry.
     */
    @Data
    public static class Item {
        private String id;
        private String title;
        private String image;
        private String url;
    }

    @Data
    public static class IconsBean {
        private String badge;
        private String icon;
        private String url;
        private String id;
        private String title;
    }

}
