/*
 * Logout response carrying a user id.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class LogoutResult {

    /**
     * Stays -1 when the response omits uid, because Gson runs the field initializer.
     */
    @Getter
    private long uid = -1L;
}
