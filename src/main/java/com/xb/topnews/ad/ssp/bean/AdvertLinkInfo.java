/*
 * Plain bean, with Lombok accessors and toString, pairing a crid with an array of url and md5
 * entries.
 */
package com.xb.topnews.ad.ssp.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class AdvertLinkInfo {

    private String crid;
    private UrlsBean[] urls;

    @Getter @Setter
    @ToString
    public static class UrlsBean {

        private String md5;
        private String url;


    }
}
