/*
 * Runs a search for a tapped suggestion. The text goes into the box with the cursor at its end and
 * the keyboard is hidden. An AvatarUploadSource built with the keyword is then run on
 * NetIOTool.EXECUTOR, and the result screen opens.
 */
package com.xb.topnews.views.search;

import android.view.View;
import android.widget.AdapterView;

import com.xb.topnews.net.bean.SearchSuggest;

import executor.NetIOTool;
import source.AvatarUploadSource;

public final class SuggestItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchActivity activity;

    public SuggestItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        SearchActivity activity = this.activity;
        // position indexes mSuggests, the list SearchCallback refills before notifying the
        // suggestion adapter.
        String keyword = ((SearchSuggest) activity.mSuggests.get(position)).getSuggest();
        activity.edtSearch.setText(keyword);
        activity.edtSearch.setSelection(keyword.length());
        SearchActivity.hideSoftKeyboard(activity.edtSearch);
        new AvatarUploadSource(new SearchGoogleWebClient(1, this, keyword), 0).runOn(NetIOTool.EXECUTOR).subscribe();
        activity.showSearchResult(keyword);
    }
}
