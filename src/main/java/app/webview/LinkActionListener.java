/*
 * Declares the callbacks an implementer receives for link-triggered actions: video playback,
 * login, account binding, following a user, closing, URL sharing and app login.
 */
package app.webview;

import com.xb.topnews.net.bean.News;

public interface LinkActionListener {
    void onPlayVideo(String url);

    void onLogin(String func, String title, String provider, String sourceStr, String cmd);

    void onAccountBind(String func, String sourceStr, String provider, String cmd);

    void onFollowClicked(long userId, boolean isFollow, int source);

    void onClose();

    /**
     * Share requests also pass a content span and callback name and definition strings.
     */
    void onShareUrl(String title, String url, String dest, News.ContentSpan contentSpan, String callbackFunName, String callbackFunDef);

    void onAppLogin(String source, String cmd, String provider, String callbackFuncName);
}
