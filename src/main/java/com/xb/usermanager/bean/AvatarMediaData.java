/*
 * Holds one avatar string; Lombok @Data generates accessors, equals and toString.
 */
package com.xb.usermanager.bean;

import lombok.Data;

@Data
public class AvatarMediaData {
    private String avatar;
}
