package version.info;

import com.xb.topnews.views.comment.CommentDetailActivity;

import ad.vast.VastRequest;
import app.reward2.LoadCallback;
import functional.ValueConsumer;
import vastmodel.VastModel;

/**
 * Callback object of several owners; the constructor's kind picks the role:
 * 0 the shared registrar (instance), 14 the result of a VAST request's load, 23 the load-more
 * listener of the comment detail list. As the ad SDKs' init callback (passed to each network's
 * initialize), registerComponent() and onReady() record that a network has started.
 */
public final class CommentFetchCallback implements ValueConsumer, LoadCallback {
    /** The shared registrar. */
    public static CommentFetchCallback instance;

    public final int kind;

    /** What the callback works for (its screen or request); for a holder, its callback. */
    public final Object holder;

    /** How many ad networks registered, and how many reported ready. */
    public int registered;
    public int ready;

    public CommentFetchCallback(int kind) {
        this(null, kind);
    }

    public CommentFetchCallback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    /** An ad network registered with the mediation. */
    public synchronized void registerComponent() {
        registered++;
    }

    /** An ad network finished starting. */
    public synchronized void onReady() {
        ready++;
    }

    /**
     * Kind 14: the VAST data was loaded: it is kept on the request and handed to the callbacks
     * waiting for it.
     */
    @Override
    public void accept(Object value) {
        VastRequest request = (VastRequest) this.holder;
        request.source = (VastModel) value;
        request.notifyCallbacks();
    }

    /**
     * Kind 23: the list's footer asks for the next page of comments.
     */
    @Override
    public void onLoad() {
        ((CommentDetailActivity) this.holder).fetchComments();
    }
}
