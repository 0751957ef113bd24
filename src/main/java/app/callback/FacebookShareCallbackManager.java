package app.callback;

import android.app.Activity;
import android.content.Intent;

import com.xb.topnews.share.ShareContent;

import java.util.HashMap;

import app.advert.stat.ShareDestination;
import app.share.ShareDispatcher;
import app.share.ShareListener;

/**
 * Keeps the state of a share a screen started: the destination and content of the share in
 * flight, the request code its result comes back under, and the listeners told of the outcome
 * ({@link #listener} from the share dialog, {@link #shareListener} and {@link #shareCallback} from
 * the screen or web page that asked). The screen forwards its activity results to
 * {@link #onActivityResult}. Subclasses hook {@link #onShareRequested} / {@link #onShareResult} to
 * route the result to the right web view.
 *
 * The same object also keeps the interstitial ad requests of a web page ({@link #infos},
 * {@link #forwarder}, {@link #removeRequest}, {@link #unregister}).
 */
public class FacebookShareCallbackManager implements ShareDispatcher {

    public final int kind;

    public ShareDestination destination;
    public ShareContent shareContent;
    public int requestCode = -1;

    public Object listener;
    public Object shareListener;
    public Object shareCallback;
    public Object callback;

    /** Interstitial ad requests of the page: provider (or request id) → its info. */
    public final HashMap infos = new HashMap();
    public Object forwarder;

    public FacebookShareCallbackManager(int kind) {
        this.kind = kind;
    }

    /** Records the share about to start under requestCode and lets the subclass route its result. */
    @Override
    public void share(int requestCode, ShareDestination destination, ShareContent content) {
        this.requestCode = requestCode;
        this.destination = destination;
        this.shareContent = content;
        onShareRequested(requestCode, destination, content);
        onShareResult(requestCode, destination, content);
    }

    /** Called when a share needs an activity result under requestCode. */
    public void onShareRequested(int requestCode, ShareDestination destination, ShareContent content) {
    }

    /** Called when a share needs an activity result under requestCode (web page shares). */
    public void onShareResult(int requestCode, ShareDestination destination, ShareContent content) {
    }

    /** Result of the share activity: OK counts as shared, CANCELED as cancelled, others unknown. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.requestCode == -1 || requestCode != this.requestCode) {
            return;
        }
        ShareDestination dest = this.destination;
        ShareContent content = this.shareContent;
        this.requestCode = -1;
        for (Object target : new Object[]{listener, shareListener, shareCallback}) {
            if (!(target instanceof ShareListener)) {
                continue;
            }
            ShareListener l = (ShareListener) target;
            if (resultCode == Activity.RESULT_OK) {
                l.onSuccess(dest, content);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                l.onCancel(dest, content);
            } else {
                l.onUnknown(dest, content);
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** Drops the share in flight; a late result for it is ignored. */
    public void cancel() {
        requestCode = -1;
        destination = null;
        shareContent = null;
    }

    /** Lets go of everything the screen handed in; called when the screen goes away. */
    public void release() {
        cancel();
        listener = null;
        shareListener = null;
        shareCallback = null;
        callback = null;
        forwarder = null;
        infos.clear();
    }

    /** Forgets the interstitial request with this id. */
    public void removeRequest(String requestId) {
        infos.remove(requestId);
    }

    /** Forgets the interstitial ad registered under id. */
    public void unregister(String id) {
        infos.remove(id);
    }
}
