package dispatch;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.comment.CommentDetailActivity;

import app.image.ResponseCallback;

/**
 * A request callback whose behaviour is chosen by {@link #kind}:
 * <ul>
 *   <li>24: the news detail of {@link CommentDetailActivity}; the article header is shown once it
 *       arrives, a failure leaves the screen without it;</li>
 *   <li>20: the clean hook the offline file store keeps for its {@code OfflineStore} (only held,
 *       no request answers it).</li>
 * </ul>
 */
public final class CallbackDispatcher implements ResponseCallback<Object> {
    /**
     * The screen is held as a plain Object, so onSuccess casts it only for kind 24; other kinds
     * never touch it.
     */
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 24) {
            CommentDetailActivity activity = (CommentDetailActivity) target;
            // A result of any other type is dropped, so the header stays hidden just as on
            // failure.
            if (!(result instanceof News)) {
                return;
            }
            activity.mNews = (News) result;
            // The news is stored even after the screen is destroyed; only drawing the header is
            // skipped then.
            if (!activity.mDestoryed) {
                activity.showArticle();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
    }
}
