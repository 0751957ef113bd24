/*
 * Lombok data holder for one user's offer counts within an app.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class OffwallUserInfo {

    private String userId;
    private int appId;
    private int completeNum;
    private int progressNum;
}
