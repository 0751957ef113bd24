/*
 * Opens the search screen when the header is clicked: starts SearchActivity with an intent built
 * from the header's context and its searchSource paramValue, then logs the
 * "home_under_navigationbar_search" analytics event.
 */
package com.xb.topnews.ui;

import android.content.Intent;
import android.view.View;

import com.xb.topnews.views.search.SearchActivity;

import app.image.CommonUtils;

public final class SearchHeaderClickListener implements View.OnClickListener {

    public final SearchHeaderView header;

    public SearchHeaderClickListener(SearchHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        header.getContext().startActivity(SearchActivity.createIntent(header.getContext(),header.searchSource.paramValue));
        CommonUtils.logAnalyticsEvent("home_under_navigationbar_search");
    }
}
