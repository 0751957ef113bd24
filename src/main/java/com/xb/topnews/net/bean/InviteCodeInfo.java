/*
 * Read-only holder for an invite code, its images and copy text.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class InviteCodeInfo {

    @Getter
    private String[] imageList;

    @Getter
    private String inviteCode;

    @Getter
    private String copyText;
}
