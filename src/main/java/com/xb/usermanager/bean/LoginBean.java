/*
 * Pairs a LoginSecretBean with a UserBean.AccountInfo; Lombok @Data supplies accessors and
 * equality.
 */
package com.xb.usermanager.bean;

import lombok.Data;

@Data
public class LoginBean {
    private LoginSecretBean secret;
    private UserBean.AccountInfo account;
}
