/*
 * Starts a search on the search header with a mini entry's URL when clicked. The URL is read from
 * the entry at click time, not when the listener is built.
 */
package app.widget;

import android.view.View;

import com.xb.topnews.net.bean.HomeOtherConfigBean;
import com.xb.topnews.ui.SearchHeaderView;

public final class MiniEntryClickListener implements View.OnClickListener {

    public final SearchHeaderView view;
    public final HomeOtherConfigBean.MiniEntryBean entry;

    public MiniEntryClickListener(final SearchHeaderView view, final HomeOtherConfigBean.MiniEntryBean entry) {
        this.view = view;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        String url = entry.getUrl();
        SearchHeaderView.startSearch(view, url);
    }
}
