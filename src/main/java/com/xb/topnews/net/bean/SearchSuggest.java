/*
 * Read-only suggestion text and its keyword array, both exposed through getters.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SearchSuggest {

    @Getter
    private String suggest;

    @Getter
    private String[] keywords;
}
