package com.calvedor.views;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.shizhefei.view.indicator.Indicator;
import com.thtopnews.app.R;
import com.calvedor.app.AppbarBackgroundDrawable;
import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.DeletedArticles;
import com.xb.topnews.net.bean.ExitRewardStatus;
import com.xb.topnews.net.bean.FirstPopupItem;

import java.util.Arrays;

import app.common.BitmapCallback;
import app.image.ResponseCallback;
import app.media.Dispatcher;
import functional.ValueConsumer;
import reactive.PlayerPosition;
import observable.RedirectResult;
import reactive.ResolveCallback;

/**
 * The home tab's callbacks; kind selects the role: 0 appbar background bitmap, 1 the
 * small-withdrawal popup answer, 2 the loaded channels, 3 the channel loader (runs off the main
 * thread), 4 a click on a channel tab, 5 the deleted-articles answer, 6 the exit reward status.
 */
public final class TabHomeCallbacks implements BitmapCallback, ResponseCallback, ValueConsumer, PlayerPosition,
        Indicator.OnItemSelectedListener {

    public final TabHomeFragment fragment;
    public final int kind;

    public TabHomeCallbacks(TabHomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    // kind 0
    @Override
    public void onSuccess2(Bitmap bitmap) {
        // The fragment may have been detached while the bitmap loaded.
        if (bitmap != null && fragment.isAdded()) {
            fragment.mAppbarBackground = new AppbarBackgroundDrawable(bitmap);
            fragment.refreshAppBarBackground();
        }
    }

    @Override
    public void onFailure() {
    }

    // kinds 1, 5 and 6
    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 6:
                // Clearing the call lets a new exit-reward request be made.
                fragment.mExitRewardRequestCall = null;
                fragment.mExitRewardStatus = (ExitRewardStatus) result;
                break;
            case 1: {
                FirstPopupItem item = (FirstPopupItem) result;
                if (item != null && fragment.isAdded() && !TextUtils.isEmpty(item.getUrl())) {
                    fragment.showNewUserDialog(item);
                }
                break;
            }
            case 5: {
                DeletedArticles deletedArticles = (DeletedArticles) result;
                // The resume time is stamped even for a null answer, before the early return.
                fragment.mLastResumeTime = System.currentTimeMillis();
                if (deletedArticles == null) {
                    return;
                }
                // The answer is stored before its ids are used, even when it lists none.
                Dispatcher.putObjectPreference(deletedArticles, "key.deleted_articles");
                long[] ids = deletedArticles.getIds();
                if (ids != null && ids.length > 0) {
                    fragment.asyncDeleteArticles(ids);
                    if (fragment.isAdded()) {
                        // Only pages the pager still has cached are told. Every channel position
                        // is checked.
                        for (int i = 0; i < fragment.mChannelAdapter.channels.size(); ++i) {
                            Fragment f = fragment.mChannelAdapter.pagerAdapter.getItemFromCache(fragment.mViewPager, i);
                            if (f instanceof BaseNewsFragment) {
                                ((BaseNewsFragment) f).deleteArticles(ids);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    // kind 6: a failed request may be asked again
    @Override
    public void onError(int code, String msg) {
        if (kind == 6) {
            fragment.mExitRewardRequestCall = null;
        }
    }

    // kind 2
    @Override
    public void accept(Object value) {
        Channel[] channels = (Channel[]) value;
        // A null or empty list keeps the current channels.
        if (!fragment.isAdded() || channels == null || channels.length == 0) {
            return;
        }
        // Without a home channel, the first tab is selected.
        int indexHome = 0;
        for (int i = 0; i < channels.length; i++) {
            if (channels[i].isHome()) {
                // Only the first home channel is renamed and chosen.
                channels[i].setName(fragment.getString(R.string.channel_home));
                indexHome = i;
                break;
            }
        }
        fragment.mChannels.clear();
        fragment.mChannels.addAll(Arrays.asList(channels));
        fragment.mChannelAdapter.refresh();
        if (fragment.mChannels.size() > 0) {
            fragment.setCurrentItem(indexHome, false);
        }
    }

    // kind 3
    @Override
    public void subscribe(ResolveCallback emitter) {
        // This runs off the main thread, so reading the cached channels does not block the UI.
        Channel[] channels = ArticleCacheUtil.getMyChannels(fragment.getContext(), false);
        RedirectResult<Channel[]> result = (RedirectResult<Channel[]>) emitter;
        // A null read becomes an empty array, so the emitter never gets null.
        result.setChannels(channels != null ? channels : new Channel[0]);
        result.finish();
    }

    // kind 4
    @Override
    public void onItemSelected(int select, View selectItemView, int preSelect) {
        // Tapping another tab switches pages without animation. Tapping the current tab refreshes
        // its page.
        if (select != fragment.mViewPager.getCurrentItem()) {
            fragment.mViewPager.setCurrentItem(select, false);
        } else {
            Fragment f = fragment.mChannelAdapter.pagerAdapter.getCurrentFragment();
            if (f instanceof BaseNewsFragment) {
                ((BaseNewsFragment) f).autoRefresh();
            }
        }
    }
}
