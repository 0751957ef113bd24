package sharing;

import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;
import app.share.ShareListener;

/**
 * A share listener told the outcome under the names onShareSuccess / onShareCancel / onShareError /
 * onUnknownError; a share that has only started tells it nothing.
 */
public abstract class ShareResultListener implements ShareListener {

    public abstract void onUnknownError(ShareDestination destination, ShareContent content);

    /**
     * This class never calls it.
     */
    public abstract void onCancel(ShareContent content);

    public abstract void onShareCancel(ShareDestination destination, ShareContent content);

    public abstract void onShareSuccess(ShareDestination destination, ShareContent content);

    public abstract void onShareError(ShareDestination destination, ShareContent content);

    /**
     * Left empty, so a started share produces no outcome call.
     */
    @Override
    public void onStart(ShareContent content) {
    }

    /**
     * Each outcome maps to one abstract method: success, cancel, fail to onShareError, and unknown
     * to onUnknownError.
     */
    @Override
    public void onSuccess(ShareDestination destination, ShareContent content) {
        onShareSuccess(destination, content);
    }

    @Override
    public void onCancel(ShareDestination destination, ShareContent content) {
        onShareCancel(destination, content);
    }

    @Override
    public void onFail(ShareDestination destination, ShareContent content) {
        onShareError(destination, content);
    }

    /**
     * Unknown outcomes, such as a share through the system share sheet, arrive here.
     */
    @Override
    public void onUnknown(ShareDestination destination, ShareContent content) {
        onUnknownError(destination, content);
    }
}
