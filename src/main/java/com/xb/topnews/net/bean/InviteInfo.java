/*
 * Describes an invite action: whether to enter or share a code, plus the code and a link.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class InviteInfo {

    private InviteType entryType;

    private String inviteCode;

    private String link;

    /**
     * Gson maps input_invite_code and share_invite_code to these constants; an unrecognised string
     * leaves entryType null.
     */
    public enum InviteType {
        @SerializedName("input_invite_code")
        INPUT,
        @SerializedName("share_invite_code")
        SHARE
    }
}
