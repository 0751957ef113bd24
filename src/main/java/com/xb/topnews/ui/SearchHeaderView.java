/*
 * Header bar with a search box, a gift area and an entry icon, inflated from layout_header_search.
 * A click on the search box goes to SearchHeaderClickListener and a click on the gift area to
 * SearchClickListener. When AppSettings.isReviewing2() is true, the entry icon and gift area are
 * hidden and fetchTreasure sends no request. Otherwise fetchTreasure posts a query whose result
 * reaches TopGiftCallback. The static bindGift then fills the gift icon, text and target from a
 * HomeTopGiftBean.FinishedBean. startSearch needs the activity field set, because it both builds
 * and starts the intent with it.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.ActivityRouter;
import com.xb.topnews.net.bean.HomeTopGiftBean;
import com.calvedor.views.BaseTabActivity;

import app.image4.DispatchTask;

import image.ControllerBuilders;
import imageloader.ImageController;

import imageloader.ImageRequestBuilder;

import app.config.AppSettings;

import app.widget.SearchClickListener;
import app.widget.TopGiftCallback;

import http.HttpClient;

import app.image.GsonHolder;

import app.disposable.DisposableGroup;

public class SearchHeaderView extends FrameLayout {

    public final TextView giftTextView;
    public final SimpleDraweeView giftIcon;
    public final View giftContainer;
    public final SimpleDraweeView entryIcon;

    public String giftLink;
    public String giftText;
    public HomeTopGiftBean.FinishedBean finished;
    public HomeTopGiftBean.FinishedBean.DataBean giftData;
    public BaseTabActivity activity;

    /**
     * Cleared on each bindGift, before the gift target fields are set.
     */
    public final DisposableGroup searchHelper = new DisposableGroup();

    public static final int defaultType = 0;

    public SearchHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_header_search, this);
        giftTextView = findViewById(R.id.tv_home_gift);
        giftIcon = findViewById(R.id.iv_home_gift);
        entryIcon = findViewById(R.id.sdv_entry_icon);
        View searchView = findViewById(R.id.search);
        searchView.setOnClickListener(new SearchHeaderClickListener(this));
        giftContainer = findViewById(R.id.rl_home_gift);
        giftContainer.setOnClickListener(new SearchClickListener(this));
        if (AppSettings.isReviewing2()) {
            entryIcon.setVisibility(GONE);
            giftContainer.setVisibility(GONE);
        } else {
            entryIcon.setVisibility(VISIBLE);
            giftContainer.setVisibility(VISIBLE);
        }
    }

    public static void bindGift(SearchHeaderView view, final HomeTopGiftBean.FinishedBean giftBean) {
        String text = giftBean.getText();
        // giftBean.getIcon() must be non-null, because Uri.parse throws NullPointerException on
        // null.
        Uri icon = Uri.parse(giftBean.getIcon());
        ImageRequestBuilder requestBuilder = ControllerBuilders.builderFactory.newBuilder();
        requestBuilder.setUri(icon);
        // Lets an animated gift icon play as soon as it loads.
        requestBuilder.autoPlayAnimations = true;
        ImageController controller = requestBuilder.build();
        view.giftIcon.setController(controller);

        view.searchHelper.clear();

        // Sets giftLink when there is no data and giftData otherwise; this call leaves the other
        // field as it is.
        if (giftBean.getData() == null) {
            view.giftLink = giftBean.getLink();
        } else {
            view.giftData = giftBean.getData();
        }

        // Null or empty text clears the label to "".
        if (!TextUtils.isEmpty(text)) {
            view.giftTextView.setText(text);
        } else {
            view.giftTextView.setText("");
        }
    }

    public static void startSearch(SearchHeaderView view, String text) {
        Intent intent = ActivityRouter.buildSearchIntent(view.activity, null, null, text, true);
        // No activity is started when ActivityRouter returns null.
        if (intent != null) {
            view.activity.startActivity(intent);
        }
    }

    public SearchSource searchSource = SearchSource.HOME_SEARCH;

    public void setSearchSource(SearchSource source) {
        // A null source is ignored, so the previous value (HOME_SEARCH at first) stays.
        if (source != null) {
            this.searchSource = source;
        }
    }

    public final void fetchTreasure() {
        if (AppSettings.isReviewing2()) {
            return;
        }
        TopGiftCallback callback = new TopGiftCallback(this);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "task", "/v1/tasks/treasure/query");
        DispatchTask dispatchTask = new DispatchTask(url);
        // The URL actually used comes back from DispatchTask.first, and the request body is its
        // JSON object as a string.
        url = (String) dispatchTask.first;
        String params = dispatchTask.toJsonObject().toString();
        // GsonHolder parses the response into HomeTopGiftBean using the "data" key array, and
        // TopGiftCallback receives the result.
        HttpClient.post(url, params, new GsonHolder(HomeTopGiftBean.class, new String[]{"data"}), callback);
    }

    public enum SearchSource {
        /**
         * paramValue is 0 here, through defaultType, and 5 for VIDEO_SEARCH.
         */
        HOME_SEARCH(defaultType),
        VIDEO_SEARCH(5);

        public int paramValue;

        SearchSource(int value) {
            paramValue = value;
        }
    }

}
