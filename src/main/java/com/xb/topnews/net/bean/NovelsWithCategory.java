/*
 * Lombok data holder pairing a novel category with its novels array.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class NovelsWithCategory {

    private NovelCategory category;

    private NovelBean[] list;

}
