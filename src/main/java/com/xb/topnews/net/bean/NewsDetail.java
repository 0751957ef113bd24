/*
 * Adds a reward section to a News item. ArticleReward exposes getters but no setters.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
public class NewsDetail extends News {

    private ArticleReward reward;

    @Getter
    @ToString
    public static class ArticleReward {
        private boolean enable;
        private String url;
    }
}
