/*
 * Six deferred-article events, from request through receive, show and click. Each constant holds
 * the public event name string it is logged under, and that string is fixed at construction.
 */
package com.xb.topnews.afevent;

public enum DeferredArticleEvent {
    REQUEST("defered_article_request"),
    RECEIVE("defered_article_receive"),
    SHOW_LIST("defered_article_show_list"),
    SHOW_DIALOG("defered_article_show_dialog"),
    CLICK_LIST("defered_article_click_list"),
    CLICK_DIALOG("defered_article_click_dialog");

    public final String eventName;

    DeferredArticleEvent(String eventName) {
        this.eventName = eventName;
    }
}
