/*
 * When the watched view gains focus, this moves focus to the search box and shows the clear icon
 * if the box has text. Losing focus changes nothing here.
 */
package com.xb.topnews.views.search;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final SearchActivity activity;

    public SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SearchActivity activity = this.activity;
            activity.edtSearch.requestFocus();
            if (activity.edtSearch.length() > 0) {
                activity.ivClear.setVisibility(View.VISIBLE);
            }
        }
    }
}
