/*
 * Read-only share data: a video link and text to copy.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ShareInfo {

    @Getter
    private String videoLink;

    @Getter
    private String copyText;
}
