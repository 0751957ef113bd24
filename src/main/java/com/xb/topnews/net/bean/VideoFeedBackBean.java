package com.xb.topnews.net.bean;

import lombok.Data;

/**
 * One feedback choice offered for a rewarded video: its id and the text shown.
 */
@Data
public class VideoFeedBackBean {
    /**
     * The choice's id; title is the text shown for it.
     */
    private String identify;
    private String title;
}
