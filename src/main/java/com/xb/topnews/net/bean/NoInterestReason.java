/*
 * Pairs a numeric id with text; Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class NoInterestReason {

    private int id;
    private String text;

}
