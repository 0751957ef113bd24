package com.xb.topnews.views.article;

import android.content.Context;
import android.content.Intent;

import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

/**
 * The article screen in the separate web view process (used when the remote config turns
 * multi-process web views on and the device supports them).
 */
public class NewsDetailMultiProcessActivity extends NewsDetailActivity {

    /**
     * Carries the same extras as the single-process screen through fill; only the target class
     * differs.
     */
    public static Intent createIntent(Context context, Channel channel, News news) {
        Intent intent = new Intent(context, NewsDetailMultiProcessActivity.class);
        fill(intent, channel, news);
        return intent;
    }
}
