/*
 * Click handler for the news detail screen whose action is fixed by the type given at
 * construction.
 */
package com.xb.topnews.views.article;

import android.view.View;

import com.calvedor.app.DataCenter;

import app.image.CommonUtils;
import network.NetworkUtil;

public final class NewsDetailClickListener implements View.OnClickListener {
    // 0 = reload page, 1 = open system settings
    public final int type;
    public final NewsDetailActivity activity;

    @Override
    public final void onClick(View v) {
        // Other values of type hand the current news to DataCenter and then go back.
        switch (this.type) {
            case 0: {
                NewsDetailActivity activity = this.activity;
                // While offline the tap does nothing; there is no message or retry.
                if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                    activity.loadPage();
                }
                return;
            }
            case 1:
                CommonUtils.openSystemSettings(this.activity);
                return;
            default: {
                NewsDetailActivity activity = this.activity;
                if (activity.mNews != null) {
                    // The news is stored only when non-null; going back happens either way.
                    DataCenter.getInstance().setCurrentNews(activity.mNews);
                }
                activity.onBackPressed();
                return;
            }
        }
    }

    /**
     * The second argument is kept as the action type.
     */
    public NewsDetailClickListener(NewsDetailActivity activity, int msg) {
        this.type = msg;
        this.activity = activity;
    }
}
