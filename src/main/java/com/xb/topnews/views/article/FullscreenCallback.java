/*
 * Callback contract for link clicks, share clicks and showing or hiding the video controller.
 */
package com.xb.topnews.views.article;

public interface FullscreenCallback {

    void onLinkClicked();

    void onShareClicked();

    void onShowController(boolean isShow);

}
