/*
 * Holds a banner's cover and link strings, with Lombok getters and toString.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class NovelBanner {
    @Getter
    String cover;
    @Getter
    String link;
}
