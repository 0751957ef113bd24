/*
 * Getter-only holder for a list of page strings and a short share link.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class RecruitPosterInfo {
    private String[] pageList;
    private String shareShortLink;
}
