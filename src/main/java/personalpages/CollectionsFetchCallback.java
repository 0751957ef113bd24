/*
 * Handles the reply to a collections page request for CollectionsActivity. On success it preloads
 * SSP ads and reports their fill, then rewrites the page so that alliance ad entries stay only
 * when an ad fills them. After that it updates paging, adds the items and switches between the
 * list and the empty view. On error, codes 1102 and 1035 lead to login, and other errors show the
 * error view or a toast. Both paths clear mFetchingArticles before checking whether the activity
 * was destroyed.
 */
package personalpages;

import android.text.TextUtils;
import android.view.View;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.History;
import com.xb.topnews.net.bean.ListWrapper;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.personal.CollectionsActivity;

import app.image.ResponseCallback;
import app.ad.asset.AssetLoader;
import analytics.events.StatEvent;
import ad.mediation.AdHelper;
import ad.mediation.SspNativeAd;
import stats.StatsDispatcher;
import ui.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class CollectionsFetchCallback implements ResponseCallback {

    public final boolean             clearOnLoad; // 加载成功时是否清空原有数据
    public final CollectionsActivity activity;

    public CollectionsFetchCallback(CollectionsActivity activity, boolean clearOnLoad) {
        this.activity = activity;
        this.clearOnLoad = clearOnLoad;
    }

    @Override
    public void onSuccess(Object t) {
        ListWrapper listWrapper = list(t);
        // Cleared before the destroyed check so the flag never stays set when the result is
        // dropped.
        activity.mFetchingArticles = false;
        if (activity.mDestoryed) {
            return;
        }

        // Order matters: fill stats see the whole page, and buildNativeAd then drops unfilled
        // alliance entries before anything reaches mArticles.
        buildPreInstance(listWrapper);
        buildNativeAd(listWrapper);

        activity.mProgressBar.setVisibility(View.GONE);
        activity.mPageToken = listWrapper.getPageToken();
        // An empty token means no further page, so the end text shows; otherwise the footer
        // returns to its tap state.
        if (TextUtils.isEmpty(activity.mPageToken)) {
            activity.mLoadListViewProxy.showEndText();
        } else {
            activity.mLoadListViewProxy.ensureTapState();
        }
        activity.hideErrorView();
        // With clearOnLoad the old items go before the new page is added.
        if (clearOnLoad) {
            activity.mArticles.clear();
        }

        if (!com.facebook.imageutils.ArrayHelpers.֏((History[]) listWrapper.getList())) {
            activity.mArticles.addAll(Arrays.asList((History[]) listWrapper.getList()));
        }

        HashSet<Integer> disableScrollPosition = new HashSet<>();
        // Scrolling is disabled at the last index: position 11 with 12 items, or -1 with none.
        int position = activity.mArticles.size() - 1 ;
        disableScrollPosition.add(position);
        activity.mRecyclerView.setDisablePostions(disableScrollPosition);

        activity.mAdapter.notifyDataSetChanged();

        // The footer hides only when no page remains and the list is empty.
        if (TextUtils.isEmpty(activity.mPageToken) && activity.mArticles.size() == 0) {
            activity.mLoadListViewProxy.hideFooter();
        }
        if (activity.mArticles.size() > 0) {
            activity.hideEmptyView();
        } else {
            activity.showEmptyView();
        }

        activity.refreshLoginView();
    }

    @Override
    public void onError(int code, String message) {
        activity.mFetchingArticles = false;
        if (activity.mDestoryed) {
            return;
        }
        activity.mProgressBar.setVisibility(View.GONE);
        activity.mLoadListViewProxy.ensureTapState();
        // These two codes start login with request code 100 and skip both the error view and the
        // toast.
        if (code == 1102 || code == 1035) {
            activity.startActivityForResult(LoginActivity.createIntent(activity
                    .getApplicationContext(), message, LoginActivity.LoginSource.COLLECTIONS.paramValue), 100);
            return;
        }
        // An empty list shows the full error view; otherwise the items stay and a toast shows the
        // server message or the generic connection text.
        if (activity.mArticles.size() == 0) {
            activity.showErrorView();
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity.getApplicationContext(), message);
        } else {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.str_connect_error_text);
        }
    }

    private ListWrapper list(Object t) {
        return (ListWrapper) t;
    }

    /**
     * Preloads the assets of each SSP ad in the page and dispatches a fill stat marked successful;
     * every item, ad or not, also goes through AdHelper.invalidateAlliance.
     */
    private void buildPreInstance(ListWrapper listWrapper) {
        News[] e = (History[]) listWrapper.getList();

        // 处理SSP广告并上报填充统计
        for (int i = 0, length = e.length; i < length; i++) {
            final News item = e[i];
            AdvertData advert = item.getAdvert();;
            if (advert != null && advert instanceof SspAdvert) { // 广告
                final SspAdvert sspAdvert = (SspAdvert) advert;
                AssetLoader.preloadAdvert(NewsApplication.getInstance(), sspAdvert);
                final  SspAdStat.OrderInfo adInfo = new SspAdStat.OrderInfo(advert);
                final SspAdStat.AdAllInfo allInfo = new SspAdStat.AdAllInfo(null,
                        adInfo, new SspAdStat.ResultInfo(true, 0, null, 0L));
                StatsDispatcher.dispatch(new StatEvent[]{new SspAdFillStat(allInfo)});
            }
            AdHelper.invalidateAlliance(item);
        }
    }

    /**
     * Rebuilds the page: non-alliance items stay, and an alliance item stays when mNativeAds
     * already holds its uniqueId, when fillAllianceAd returns an ad (cached with the activity set)
     * or else when fillStructSpareAd fills it. A page of 5 with 2 alliance items, one of which
     * nothing fills, leaves 4.
     */
    private void buildNativeAd(ListWrapper listWrapper) {
        ArrayList<News> result = new ArrayList<>();
        History[] list = (History[]) listWrapper.getList();
        for (int i = 0, size = list.length; i < size; i++) {
            final News news = list[i];
            AdvertData advert = news.getAdvert();
            if (advert != null && advert instanceof AllianceAdvert) {
                if (activity.mNativeAds.containsKey(news.getUniqueId())) {
                    result.add(news); // 相当于直接复用已有SspNativeAd
                    continue;
                }
                final SspNativeAd nativeAd = AdHelper.fillAllianceAd(news, true);
                if (nativeAd != null) {
                    nativeAd.activity = activity;
                    activity.mNativeAds.put(news.getUniqueId(), nativeAd);
                    result.add(news);
                } else {
                    if (AdHelper.fillStructSpareAd(news, true) != null) {
                        result.add(news);
                    }
                }
            } else {
                result.add(news);
            }
        }
        History[] newResult = new History[result.size()];
        result.toArray(newResult);
        listWrapper.setList(newResult);
    }
}
