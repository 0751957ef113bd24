/*
 * One helper object per role serves a BaseNewsFragment through many callback interfaces, and the
 * kind fixed at construction decides which branch of accept, onFailure and onSuccess runs. Kind 0
 * handles auto-refresh ticks, 5 restores cached newses, 8 clears the pending-latest flag, and any
 * other kind marks the cache loaded and draws it. Kind 1 handles a latest-news response, 3 a
 * load-more response, and others a pinned head entry. Responses go to LastNewsConsumer or
 * MoreNewsConsumer through an observable observed on the main scheduler, and each observer is
 * added to the fragment's disposables.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.PinnedEntryBean;
import com.xb.topnews.net.bean.PullNewsWrapper;

import app.image.ResponseCallback;
import creation.SimpleEmitter;
import functions.RxDefaults;
import functional.ValueConsumer;
import app.reward2.LoadCallback;
import observers.CallbackObserver;
import app.media.Dispatcher;
import ptr.LayoutListener;
import reactive.Observable;
import reactive.PlayerPosition;
import reactive.ResolveCallback;
import mainthread.MainScheduler;
import app.webview.PageActionCallback;
import app.widget.PinBannerListener;
import app.widget.RefreshCompleteListener;

public final class NewsFragmentHelper implements ValueConsumer, ResponseCallback, PageActionCallback, LayoutListener, PlayerPosition, LoadCallback, RefreshCompleteListener, PinBannerListener
{

  /**
   * Used only by accept, onFailure and onSuccess; the remaining callbacks behave the same for
   * every kind.
   */
  public final int kind;

  public final BaseNewsFragment fragment;

  public NewsFragmentHelper(BaseNewsFragment fragment, int ordinal)
  {
    this.kind = ordinal;
    this.fragment = fragment;
  }

  @Override
  public void accept(Object news)
  {
    BaseNewsFragment fragment = this.fragment;

    switch (this.kind)
    {
      case 0:
        // auto refresh tick: only refresh while the fragment is shown
        if (fragment.mResumed && fragment.mSelected)
        {
          // A layout left at status 3 is reset before the new refresh is started.
          if (fragment.ptrFrameLayout.status == 3)
          {
            fragment.ptrFrameLayout.reset();
          }
          // autoRefresh makes sendPullRefreshEvent pass true to loadLast and skip recording a user
          // pull.
          fragment.autoRefresh = true;
          // canScrollVertically(-1) is true when the list is not at its top; only then is it
          // scrolled back to position 0.
          if (fragment.mRecyclerView != null && fragment.mRecyclerView.canScrollVertically(-1))
          {
            fragment.mRecyclerView.smoothScrollToPosition(0);
          }
          fragment.ptrFrameLayout.refresh();
        }
        else
          fragment.mRequestLast = false;
        break;
      case 5:
      {
        // cached newses loaded: restore them with the saved read time and position
        News[] cached = (News[]) news;
        if (!com.facebook.imageutils.ArrayHelpers.֏(cached))
        {
          // Null items and items failing isStructAvalid are dropped, so mNewses can end up shorter
          // than the cached array.
          for (News item : cached)
          {
            if (item != null && item.isStructAvalid())
            {
              fragment.mNewses.add(item);
            }
          }
          // The per-channel read time is written by DeferredTask2 kind 0; when it is missing, the
          // current time is used.
          fragment.mLastPullTime = Dispatcher.getLongPreference("channel_read_time" + fragment.mChannel.getCid(),
                  System.currentTimeMillis());
          // A saved position beyond the restored list becomes -1: position 12 with 10 newses kept
          // gives -1, while 9 stays 9. With no saved value the default -1 remains.
          if ((fragment.mLastReadPosition = Dispatcher.getIntPreference("channel_read_position" + fragment.mChannel.getCid(), -1))
                  > fragment.mNewses.size() - 1)
          {
            fragment.mLastReadPosition = -1;
          }
        }
        break;
      }
      case 8:
        fragment.mRequestLast = false;
        break;
      default:
        // The cache is marked loaded before loadNewsesUI runs.
        fragment.isCacheLoaded = true;
        fragment.loadNewsesUI();
    }
  }

  @Override
  public void subscribe(ResolveCallback callback)
  {
    // Reads the channel's cache with the same video-tab flag used when writing, emits it once and
    // completes. A missing cache becomes an empty array, so the emitter never receives null.
    BaseNewsFragment fragment = this.fragment;
    News[] rootview;
    if (StatisticsAPI.ReadSource.VIDEO_TAB == fragment.mReadSource)
    {
      rootview = ArticleCacheUtil.getCachedNews(fragment.getContext(), true, fragment.mChannel);
    }
    else
    {
      rootview = ArticleCacheUtil.getCachedNews(fragment.getContext(), false, fragment.mChannel);
    }
    if (rootview == null)
    {
      rootview = new News[0];
    }
    // The callback is cast to SimpleEmitter, so any other ResolveCallback type throws here.
    SimpleEmitter emitter = (SimpleEmitter) callback;
    emitter.setNews(rootview);
    emitter.complete();
  }

  @Override
  public void onFailure(int errorCode, String errMessage)
  {
    BaseNewsFragment fragment = this.fragment;

    switch (this.kind)
    {
      case 1:
        // The three request flags are cleared even when the fragment is no longer added.
        fragment.mRequestLast = false;
        fragment.autoRefresh = false;
        fragment.clickRefreshButton = false;
        if (fragment.isAdded())
        {
          fragment.hideLoadingView();
          FragmentActivity activity = fragment.getActivity();
          if (activity != null)
          {
            if (activity instanceof MainTabActivity)
            {
              ((MainTabActivity) activity).onNewsRefreshDone();
            }
            // Error codes map to failure types: -1005 to HTTP_4XX, -1002 to HTTP_5XX, -1004 to
            // OTHER, and any other code, such as -1003, to HTTP_OTHER.
            if (errorCode == -1005)
              GuideFunnelTracker.getInstance().reportArticleFailed(com.xb.topnews.afevent.NetworkErrorType.HTTP_4XX);
            else if (errorCode == -1002)
              GuideFunnelTracker.getInstance().reportArticleFailed(com.xb.topnews.afevent.NetworkErrorType.HTTP_5XX);
            else if (errorCode == -1004)
              GuideFunnelTracker.getInstance().reportArticleFailed(com.xb.topnews.afevent.NetworkErrorType.OTHER);
            else
              GuideFunnelTracker.getInstance().reportArticleFailed(com.xb.topnews.afevent.NetworkErrorType.HTTP_OTHER);
            // When newses are already shown, the error becomes toast text plus a tap-to-load
            // footer, and a non-empty server message replaces the default string. An empty list
            // shows the full error view instead.
            if (fragment.mNewses.size() > 0)
            {
              if (!TextUtils.isEmpty(errMessage))
                fragment.mToastText = errMessage;
              else
                fragment.mToastText = fragment.getString(R.string.str_connect_error_text);
              fragment.mLoadListViewProxy.showTapToLoad();
            }
            else
              fragment.showErrorView();
            // The refresh layout is reset in both cases.
            fragment.ptrFrameLayout.reset();
          }
        }
        break;
      case 3:
        // A failed load-more always shows tap-to-load; ensureTapState is called only when the list
        // has items.
        fragment.mLoadListViewProxy.showTapToLoad();
        if (fragment.mNewses.size() > 0)
          fragment.mLoadListViewProxy.ensureTapState();
        break;
      default:
        // Drops the reference to the finished head-view request.
        fragment.mRequestHeadViewCall = null;
    }
  }

  @Override
  public void onSuccess(Object value)
  {
    BaseNewsFragment fragment = this.fragment;

    switch (this.kind)
    {
      case 1:
      {
        PullNewsWrapper wrapper = (PullNewsWrapper) value;
        fragment.mRequestLast = false;
        fragment.autoRefresh = false;
        fragment.clickRefreshButton = false;
        if (fragment.isAdded())
        {
          fragment.hideLoadingView();
          FragmentActivity activity = fragment.getActivity();
          if (activity != null)
          {
            if (activity instanceof MainTabActivity)
              ((MainTabActivity) activity).onNewsRefreshDone();
            // getNewses may return null. The observable then emits an empty array, but the
            // consumers still receive the raw array captured here.
            News[] newses = wrapper.getNewses();
            Observable obs;
            if (newses == null)
            {
              obs = Observable.just(new News[0]);
            }
            else
            {
              obs = Observable.just(newses);
            }
            // Kind 0 is the success consumer and kind 1 the error consumer, with an empty
            // completion action; both call handleLastNews, so even the error path delivers the
            // pulled newses.
            CallbackObserver observer = new CallbackObserver(new LastNewsConsumer(this, newses, wrapper, 0), new LastNewsConsumer(this, newses, wrapper, 1), RxDefaults.emptyAction);
            // Observing on the main scheduler runs handleLastNews on the main thread, and the
            // observer is kept in the fragment's disposables.
            obs.observeOn(MainScheduler.main()).subscribe(observer);
            fragment.disposables.add(observer);
          }
        }
        break;
      }
      case 3:
      {
        News[] newses = (News[]) value;
        Observable newsObservable;
        if (newses == null)
          newsObservable = Observable.just(new News[0]);
        else
          newsObservable = Observable.just(newses);
        CallbackObserver observer = new CallbackObserver(new MoreNewsConsumer(this, newses, 0), new MoreNewsConsumer(this, newses, 1), RxDefaults.emptyAction);
        newsObservable.observeOn(MainScheduler.main()).subscribe(observer);
        fragment.disposables.add(observer);
        break;
      }
      default:
      {
        PinnedEntryBean bean = (PinnedEntryBean) value;
        // haveRefreshListHeadView is set even for a detached fragment, but the head view is
        // updated and the call reference cleared only while the fragment is added.
        fragment.haveRefreshListHeadView = true;
        if (!fragment.isAdded())
        {
          return;
        }
        fragment.updateViewToListHead(bean);
        fragment.mRequestHeadViewCall = null;
      }
    }
  }

  /**
   * Removes the banner from the root view, closes it and nulls the field, in that order; a second
   * call finds null and does nothing.
   */
  public void clearPinBanner()
  {
    BaseNewsFragment fragment = this.fragment;
    if (fragment.mPinBannerLayout != null)
    {
      fragment.rootView.removeView(fragment.mPinBannerLayout);
      fragment.mPinBannerLayout.close();
      fragment.mPinBannerLayout = null;
    }
  }

  /** Kind 4, the pull-to-refresh handler: a pull starts only when the list is at its top. */
  public boolean checkCanDoRefresh(ptr.PullRefreshLayout layout, android.view.View content, android.view.View header)
  {
    // A list that has not been created yet also allows the pull.
    return fragment.mRecyclerView == null || !fragment.mRecyclerView.canScrollVertically(-1);
  }

  /** Kind 4: the pull let go past the refresh line (or an auto refresh): load the latest newses. */
  public void onRefreshBegin(ptr.PullRefreshLayout layout)
  {
    // mRequestLast marks a pending latest-news request; the kind 1 success and failure branches
    // clear it.
    fragment.mRequestLast = true;
    sendPullRefreshEvent();
  }

  /** The pinned banner closed itself (a tap on it, or the page asked): it is taken off the list. */
  public void onClose()
  {
    clearPinBanner();
  }

  /**
   * Does nothing for a detached fragment. Otherwise it logs a pull_refresh analytics event with
   * the channel id and name, or empty strings when there is no channel, then loads the latest
   * newses.
   */
  public void sendPullRefreshEvent()
  {
    BaseNewsFragment fragment = this.fragment;
    if (fragment.isAdded())
    {
      Bundle params = new Bundle();
      params.putString("item_id", fragment.mChannel != null ? fragment.mChannel.getCid() : "");
      params.putString("item_name", fragment.mChannel != null ? fragment.mChannel.getName() : "");
      FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(params, "pull_refresh");
      // Only a user pull sets key.user_have_pull; an auto-refresh tick leaves it unchanged.
      if (!fragment.autoRefresh)
      {
        Dispatcher.putBooleanPreference("key.user_have_pull", true);
      }
      fragment.loadLast(fragment.autoRefresh);
    }
  }

  /**
   * The page callbacks with empty bodies take no action, and handleUrl returns false, so no URL is
   * handled here.
   */
  @Override
  public void closePage()
  {
  }

  @Override
  public void onPageLoadStarted()
  {
  }

  @Override
  public void onLoad()
  {
    // The list's request for the next page is passed straight to the fragment.
    fragment.loadMore();
  }

  @Override
  public boolean handleUrl(String url)
  {
    return false;
  }

  @Override
  public void onVisibilityChanged(boolean visible)
  {
  }

  @Override
  public void onPageContentVisible(boolean isStartPage)
  {
    BaseNewsFragment fragment = this.fragment;
    // Once the page content is visible, the web view becomes the adapter's header and the whole
    // list is redrawn to include it.
    fragment.mAdapter.setHeaderView(fragment.mWebView);
    fragment.mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onPageTitle(String title)
  {
  }

  @Override
  public void onPageRedirectedBeforeStart()
  {
  }

  @Override
  public void onPageLoadError(int errorCode, String description, String failingUrl)
  {
  }
}
