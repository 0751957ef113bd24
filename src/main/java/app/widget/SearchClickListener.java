/*
 * Click handler for the search header's gift area. When gift data is present, it posts a reward
 * request carrying whether a rewarded video is ready and the gift data as JSON, and leaves the
 * reply to RewardCallback. When there is no gift data, it refetches the treasure and searches with
 * the gift link or, failing that, the gift text.
 */
package app.widget;

import android.text.TextUtils;
import android.view.View;

import ad.mediation.RewardedVideoManager;
import app.config.AppSettings;
import app.image.GsonHolder;
import app.image4.DispatchTask;
import com.mbridge.msdk.click.ApiUrlBuilder;
import com.xb.topnews.net.bean.HomeTopGiftBean;
import com.xb.topnews.ui.SearchHeaderView;
import http.HttpClient;

public final class SearchClickListener implements View.OnClickListener {

    public final SearchHeaderView searchView;

    public SearchClickListener(SearchHeaderView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        if (searchView.giftData != null) {
            // While AppSettings.isReviewing2() returns true, a click with gift data does nothing
            // at all.
            if (!AppSettings.isReviewing2()) {
                RewardCallback rewardCallback = new RewardCallback(searchView);
                String api = ApiUrlBuilder.Ԫ(new StringBuilder(), "task", "/v1/tasks/treasure/reward");
                DispatchTask task = new DispatchTask(api);
                task.putParam(RewardedVideoManager.getInstance().isReady(), "has_rewarded_video_cache");
                task.putParam(GsonHolder.GSON.toJsonTree(searchView.giftData), "data");

                // GsonHolder is given HomeTopGiftBean and the key data for reading the reply that
                // RewardCallback receives.
                HttpClient.post(
                        (String) task.first,
                        task.buildBody().toString(),
                        new GsonHolder(HomeTopGiftBean.class, new String[]{"data"}),
                        rewardCallback
                );
            }
        } else {
            // The link takes precedence over the text; if both are empty, only the refetch
            // happens.
            searchView.fetchTreasure();
            // do the link or text search
            if (!TextUtils.isEmpty(searchView.giftLink)) {
                SearchHeaderView.startSearch(searchView, searchView.giftLink);
            } else if (!TextUtils.isEmpty(searchView.giftText)) {
                SearchHeaderView.startSearch(searchView, searchView.giftText);
            }
        }
    }
}
