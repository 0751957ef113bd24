/*
 * Pairs a list id with an array of long ids; Lombok generates only getters and toString.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class DeletedArticles {
    @Getter
    private int listId;
    @Getter
    private long[] ids;
}
