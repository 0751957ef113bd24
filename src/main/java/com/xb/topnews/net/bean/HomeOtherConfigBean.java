package com.xb.topnews.net.bean;

import lombok.Data;

/**
 * The home screen's main-entry config (/v1/config/get_main_entry): the mini entries shown by the
 * search header, each an icon and title that opens its link.
 */
@Data
public class HomeOtherConfigBean {
    /**
     * Null or empty when the config lists no entries.
     */
    private MiniEntryBean[] miniEntry;

    @Data
    public static class MiniEntryBean {
        private String icon;
        private String title;
        private String url;
    }
}
