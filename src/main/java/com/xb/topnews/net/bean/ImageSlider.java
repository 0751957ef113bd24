/*
 * Lombok data holder for one slider entry: id, image, size and link.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class ImageSlider {
    private String id;
    private String image;
    private int w;
    private int h;
    private String link;
}
