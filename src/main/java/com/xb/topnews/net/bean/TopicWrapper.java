/*
 * Groups a recent and a hot Topic array with a page token string.
 */
package com.xb.topnews.net.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 话题封装列表
 */
@NoArgsConstructor
@Data
public class TopicWrapper {
    private String pageToken;
    private Topic[] recents;
    private Topic[] hots;
}
