/*
 * Generic page of items with a page token, for lists that need no extra fields.
 */
package com.xb.topnews.net.bean;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class ListWrapper<T> implements IListWrapper<T> {

    @Getter
    private String pageToken;

    @Getter
    private T[] list;

}
