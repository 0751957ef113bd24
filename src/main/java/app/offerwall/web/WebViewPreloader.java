/*
 * Fills a pool's stack of prebuilt WebViews one view per idle pass of the message queue, stopping
 * at four.
 */
package app.offerwall.web;

import android.content.MutableContextWrapper;
import android.os.MessageQueue;

public final class WebViewPreloader implements MessageQueue.IdleHandler {

    public final WebViewPool cache;

    public WebViewPreloader(WebViewPool cache) {
        this.cache = cache;
    }

    @Override
    public boolean queueIdle() {
        WebViewPool cache = this.cache;
        if (cache.webViewCacheStack.size() < 4) {
            cache.webViewCacheStack.push(cache.createWebView(
                    new MutableContextWrapper(cache.application)
            ));
        }

        // Returning true keeps the handler registered, so it runs again on every later idle pass.
        return true;
    }

}
