/*
 * Builds share content from an article's content type, ids, share URL and title, and attaches the
 * optional image URL. It then shows that content in a share-actions dialog wired to the dispatcher
 * and listener.
 */
package com.facebook.imagepipeline.nativecode;

import android.app.Activity;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.share.ShareContent;

import app.share.ShareActionsDialog;
import app.share.ShareDispatcher;
import app.share.ShareListener;

/**
 * Shows the share choices for an article (see ArticleShareHelper, which does the same for the other screens).
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Shows the share choices for the article with the image to share (null for none); the
     * listener hears the outcome.
     */
    public static void showShareDialog(Activity activity, ShareDispatcher dispatcher, News news, String imageUrl,
            ShareListener listener) {
        // A null news throws here, before any dialog is created.
        ShareContent content = new ShareContent(news.getContentType(), news.getContentId(), news.getDocId(),
                news.getShareUrl(), news.getTitle());
        // The image URL is set after construction because the constructor takes none; null leaves
        // the share without an image.
        content.imageUrl = imageUrl;
        ShareActionsDialog dialog = new ShareActionsDialog(activity);
        dialog.bindHandlers(dispatcher, listener);
        dialog.showDialog(content);
    }
}
