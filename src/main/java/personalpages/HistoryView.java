/*
 * View contract for the history list: load-more, native ad events, and a call after selected
 * entries are removed.
 */
package personalpages;

import com.xb.topnews.mvp.MvpLoadMoreView;

import ad.mediation.NativeAdListener;

public interface HistoryView extends MvpLoadMoreView, NativeAdListener {

    void removeSelectionSuccess();
}
