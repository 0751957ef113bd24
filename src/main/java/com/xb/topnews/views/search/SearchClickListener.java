/*
 * Click handler for the search screen, chosen by action. 0 empties the search box and reopens the
 * keyboard on it; any other value runs a search with the current text.
 */
package com.xb.topnews.views.search;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SearchActivity activity = this.activity;
                activity.edtSearch.setText("");
                activity.showSoftKeyboard(activity.edtSearch);
                return;
            }
            default:
                activity.searchByKeyword();
        }
    }
}
