/*
 * News subclass carrying a page number and the article array read from the JSON key docs; equals
 * compares only these two fields.
 */
package com.xb.topnews.net.bean;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class SearchArticleWrapper extends News {

    @SerializedName("docs")
    private SearchArticle[] articles;

    private int page;
}
