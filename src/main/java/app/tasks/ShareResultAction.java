package app.tasks;

import android.graphics.Bitmap;

import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;
import app.share.ShareListener;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;

/**
 * Answers the web page that asked for an image share once the share has ended, and then recycles
 * the shared bitmap.
 */
public final class ShareResultAction implements ShareListener {
    public final ClickTracker tracker;
    public final int kind;
    public final Bitmap bitmap;
    /**
     * When true the bitmap is left to its owner; otherwise it is recycled once the page has been
     * answered.
     */
    public final boolean keepBitmap;

    public ShareResultAction(ClickTracker tracker, int kind, Bitmap bitmap, boolean keepBitmap) {
        this.tracker = tracker;
        this.kind = kind;
        this.bitmap = bitmap;
        this.keepBitmap = keepBitmap;
    }

    @Override
    public void onStart(ShareContent shareContent) {
    }

    @Override
    public void onSuccess(ShareDestination destination, ShareContent shareContent) {
        // Success carries no payload.
        finish(ClickEvent.success(null));
    }

    @Override
    public void onCancel(ShareDestination destination, ShareContent shareContent) {
        // Cancel, failure and unknown outcomes all answer with code -1; only the message differs.
        finish(ClickEvent.error(-1, "share is cancel"));
    }

    @Override
    public void onFail(ShareDestination destination, ShareContent shareContent) {
        finish(ClickEvent.error(-1, "share is error"));
    }

    @Override
    public void onUnknown(ShareDestination destination, ShareContent shareContent) {
        finish(ClickEvent.error(-1, "onUnknow error"));
    }

    /**
     * Every outcome except onStart ends here. The page is answered before recycling; a null
     * tracker only skips the answer.
     */
    private void finish(ClickEvent event) {
        if (tracker != null) {
            tracker.track(event);
        }
        // The isRecycled check keeps a second outcome from recycling the bitmap twice.
        if (!keepBitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
