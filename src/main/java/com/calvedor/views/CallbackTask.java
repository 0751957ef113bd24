/*
 * Packs several unrelated callbacks into one object whose fields change meaning with the
 * constructor used. run treats target as an OfflineHtmlParser and payload as its HTML result;
 * cancel treats them as a BlurImageView and its pending Runnable; onReasonsSelected treats them as
 * a BaseNewsFragment and a NoInterestDialog, with startTime as a news id. Every method casts
 * without checking, so each must be called only on an object built for it.
 */
package com.calvedor.views;

import android.app.Dialog;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NoInterestReason;
import com.xb.topnews.webview.offline.OfflineHtmlParser;

import app.advert.stat.CommentApi;
import app.blur.BlurImageView;
import app.media.Dispatcher;
import app.widget.NoInterestDialog;
import app.widget.NoInterestListener;
import functional.Action;

public final class CallbackTask implements NoInterestListener, Action {
    /**
     * Not final because cancel clears it.
     */
    public Object payload;
    public final Object target;
    public final int kind;
    public final long startTime;

    public CallbackTask(Object target, long startTime, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.startTime = startTime;
        this.payload = payload;
    }

    @Override
    public void run() {
        OfflineHtmlParser parser = (OfflineHtmlParser) target;
        String url = parser.rootPath;
        long startTime = this.startTime;
        Boolean htmlSuccess = true;
        Boolean success = htmlSuccess;
        Long used = System.currentTimeMillis() - startTime;
        String.format("handle, done offline html: %s, htmlSuccess: %s, success: %s, used: %dms", url, htmlSuccess, success, used);
        parser.cacheReader.cacheConfig(parser.config);
        Dispatcher dispatcher = parser.httpClient;
        if (dispatcher != null) {
            dispatcher.onSuccess((String) payload);
        }
    }
    
    @Override
    public String toString() {
        // Only kind 2 has a custom form, printing startTime as length and target as mime.
        switch (kind) {
            case 2:
                return "SourceInfo{url='" + ((String)payload) + '\'' +
                        ", length=" + startTime +
                        ", mime='" + target + '\'' +
                        '}';
            default:
        }
        return super.toString();
    }

    /**
     * Kind 1 keeps the Runnable so cancel can unschedule it from the view.
     */
    public CallbackTask(BlurImageView imageView, Runnable runnable) {
        kind = 1;
        target = imageView;
        payload = runnable;
        startTime = System.currentTimeMillis();
    }

    public void cancel() {
        Runnable runnable = (Runnable)this.payload;
        if (runnable != null) {
            BlurImageView imageView = (BlurImageView)this.target;
            imageView.removeCallbacks(runnable);
        }

        // After this a second cancel skips removeCallbacks.
        this.payload = null;
    }

    @Override
    public void onReasonsSelected(NoInterestReason[] reasons) {
        // startTime holds the id of the item to drop; reasons go out only if an item was actually
        // removed.
        News removedNews = ((BaseNewsFragment) target).removeItem(startTime);
        if (removedNews != null) {
            CommentApi.markNoInterest(removedNews.getContentId(), reasons);
        }

        NoInterestDialog noInterestDialog = (NoInterestDialog)this.payload;
        Dialog dialog = noInterestDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog lets go of its activity even when it had no Dialog to dismiss.
        noInterestDialog.activity = null;
    }

    public CallbackTask(long startTime, String payload, String target) {
        kind = 2;
        this.payload = payload;
        this.startTime = startTime;
        this.target = target;
    }
}
