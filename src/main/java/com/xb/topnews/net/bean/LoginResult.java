/*
 * Login response pairing the session token with the signed-in user.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class LoginResult {
    private String loginToken;
    private User user;
}
