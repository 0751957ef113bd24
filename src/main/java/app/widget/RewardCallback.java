/*
 * Handles the reply to the treasure reward request that SearchClickListener sends. On success it
 * starts a search with the returned gift URL, drops the stored gift data and text, and fetches the
 * treasure again. Error code 1102 opens the login screen with the message, and any other error
 * code just fetches again.
 */
package app.widget;

import android.content.Intent;

import app.image.ResponseCallback;
import com.xb.topnews.net.bean.HomeTopGiftBean;
import com.xb.topnews.ui.SearchHeaderView;
import com.calvedor.views.LoginActivity;

public final class RewardCallback implements ResponseCallback {

    public final SearchHeaderView view;

    public RewardCallback(SearchHeaderView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(Object data) {
        HomeTopGiftBean giftBean = (HomeTopGiftBean) data;
        String link = giftBean.getUrl();
        SearchHeaderView.startSearch(view, link);

        view.giftData = null;
        view.giftText = null;
        view.giftTextView.setText("");
        view.fetchTreasure();
    }

    @Override
    public final void onError(int code, String msg) {
        if (code == 1102) {
            Intent loginIntent = LoginActivity.createIntent(
                    view.getContext(), msg, RewardCallback.class.getName()
            );
            view.activity.startActivity(loginIntent);
        } else {
            view.fetchTreasure();
        }
    }
}
