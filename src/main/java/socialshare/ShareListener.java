package socialshare;

import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;

/**
 * A share listener that hears a failed share as onError; a share that has only started tells it
 * nothing.
 */
public abstract class ShareListener implements app.share.ShareListener {

    /**
     * This class never calls it.
     */
    public abstract void onDismiss(ShareContent content);

    public abstract void onError(ShareDestination destination, ShareContent content);

    /**
     * Left empty, so a started share produces no call.
     */
    @Override
    public void onStart(ShareContent content) {
    }

    /**
     * A failure arrives as onError with the same destination and content.
     */
    @Override
    public void onFail(ShareDestination destination, ShareContent content) {
        onError(destination, content);
    }
}
