/*
 * Holds oldUid and an accessToken string, with Lombok-generated accessors and equality.
 */
package com.xb.usermanager.bean;

import lombok.Data;

@Data
public class MigrateFbBean {
    private long oldUid;
    private String accessToken;
}
