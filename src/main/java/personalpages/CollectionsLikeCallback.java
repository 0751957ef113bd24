/*
 * Handles the reply to a like request on a collected article. Success does nothing beyond casting
 * the result; an error sends the user to login for codes 1102 and 1035, or toasts a non-empty
 * message, then writes the saved liked flag and count back onto the article and has the activity
 * redraw its row.
 */
package personalpages;

import android.text.TextUtils;

import com.xb.topnews.net.bean.News;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.personal.CollectionsActivity;

import app.image.ResponseCallback;
import ui.ToastUtils;

/**
 * On failure, restores the like state that was captured before the optimistic update.
 */
public final class CollectionsLikeCallback implements ResponseCallback {

    public final News                news;
    public final boolean             liked;
    public final int                 likedNum;

    public final CollectionsActivity activity;

    public CollectionsLikeCallback(CollectionsActivity activity, News news, boolean liked, int likedNum) {
        this.activity = activity;
        this.news = news;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public void onSuccess(Object t) {
        likeNum(t);
    }

    @Override
    public void onError(int code, String message) {
        // A destroyed activity skips everything, the rollback too.
        if (activity.mDestoryed) {
            return;
        }
        // Login opens with no message and no request code.
        if (code == 1102 || code == 1035) {
            activity.startActivity(LoginActivity.createIntent(activity, null, LoginActivity.LoginSource.POSTLIKE.paramValue));
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity, message);
        }
        // Rolls back the state on every error, including the login redirect.
        news.setLiked(liked);
        news.setLikedNum(likedNum);
        activity.changeArticleViewHolder(news);
    }

    private Integer likeNum(Object t) {
        return (Integer) t;
    }
}
