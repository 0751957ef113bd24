/*
 * Holds uid, accessToken and expiredTs, with Lombok @Data generating getters and setters.
 */
package com.xb.usermanager.bean;

import lombok.Data;

@Data
public class LoginSecretBean {
    private long uid;
    private String accessToken;
    private long expiredTs;
}
