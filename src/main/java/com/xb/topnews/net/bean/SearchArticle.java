/*
 * News item with its search keywords; Lombok equals compares only keywords.
 */
package com.xb.topnews.net.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class SearchArticle extends News {

    private String[] keywords;
}
