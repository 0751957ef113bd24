package app.offerwall.web;

import reveal.TelegramDialogShowListener;

import android.content.MutableContextWrapper;
import android.os.MessageQueue;

public final class WebViewPreloader implements MessageQueue.IdleHandler {

    public final TelegramDialogShowListener cache;

    public WebViewPreloader(TelegramDialogShowListener cache) {
        this.cache = cache;
    }

    @Override
    public boolean queueIdle() {
        TelegramDialogShowListener cache = this.cache;
        if (cache.webViewCacheStack.size() < 4) {
            cache.webViewCacheStack.push(cache.createWebView(
                    new MutableContextWrapper(cache.application)
            ));
        }

        return true;
    }

}
