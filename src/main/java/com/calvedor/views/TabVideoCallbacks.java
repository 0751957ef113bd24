package com.calvedor.views;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.thtopnews.app.R;
import com.calvedor.app.AppbarBackgroundDrawable;
import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.DeletedArticles;

import java.util.Arrays;

import observable.RedirectResult;
import functional.ValueConsumer;
import app.common.BitmapCallback;
import app.image.ResponseCallback;
import app.media.Dispatcher;
import reactive.PlayerPosition;
import reactive.ResolveCallback;
import tabs.TabSelectListener;

/**
 * One callback object serves five listener roles for a TabVideoFragment; each override reads or
 * writes that fragment's fields directly.
 */
public final class TabVideoCallbacks implements ValueConsumer, TabSelectListener, ResponseCallback, PlayerPosition, BitmapCallback {

    public final TabVideoFragment fragment;

    public TabVideoCallbacks(TabVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // Assumes value is a Channel array; an empty array leaves the current channel list and
        // pager untouched.
        Channel[] channels = (Channel[]) value;
        TabVideoFragment fragment = this.fragment;
        if (!fragment.isAdded()) {
            return;
        }
        if (channels.length == 0) {
            return;
        }
        // Falls back to the first tab when no channel reports isHome; only the first home channel
        // is renamed.
        int indexHome = 0;
        for (int i = 0; i < channels.length; i++) {
            Channel ch = channels[i];
            if (ch.isHome()) {
                ch.setName(fragment.getString(R.string.channel_home));
                indexHome = i;
                break;
            }
        }
        // The list is replaced, not merged, so the adapter must be refreshed before the pager
        // index is set.
        fragment.mChannels.clear();
        fragment.mChannels.addAll(Arrays.asList(channels));
        fragment.mChannelAdapter.refresh();
        if (fragment.mChannels.size() > 0) {
            fragment.setCurrentItem(indexHome, false);
        }
    }

    @Override
    public void subscribe(ResolveCallback emitter) {
        // A null result from the cache becomes an empty array, so accept sees length zero and
        // returns early.
        Channel[] channels = ArticleCacheUtil.getMyChannels(fragment.getContext(), true);
        channels = channels != null ? channels : new Channel[0];
        // Assumes the emitter passed in is a RedirectResult.
        RedirectResult result = (RedirectResult) emitter;
        result.setChannels(channels);
        result.finish();
    }

    @Override
    public void onError(int code, String e) {
    }

    @Override
    public void onSuccess(Object object) {
        DeletedArticles deletedArticles = (DeletedArticles) object;
        TabVideoFragment fragment = this.fragment;
        // The resume time is stamped even when the deleted id list is empty.
        fragment.mLastResumeTime = System.currentTimeMillis();
        Dispatcher.putObjectPreference(deletedArticles, "key.deleted_articles");
        long[] ids = deletedArticles.getIds();
        // Only pages still held in the pager's cache are told to drop the ids; pages created later
        // must get them elsewhere.
        if (ids != null && ids.length > 0) {
            fragment.asyncDeleteArticles(ids);
            if (fragment.isAdded()) {
                for (int i = 0; i < fragment.mChannelAdapter.channels.size(); ++i) {
                    Fragment f = fragment.mChannelAdapter.pagerAdapter.getItemFromCache(fragment.mViewPager, i);
                    if (f != null) {
                        BaseNewsFragment nf = (BaseNewsFragment) f;
                        nf.deleteArticles(ids);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onTabSelected(int index, View v, int eventType) {
        String s = TabVideoFragment.TAG;
        TabVideoFragment fragment = this.fragment;
        // Tapping the tab that is already shown refreshes its page instead of switching.
        if (index != fragment.mViewPager.getCurrentItem()) {
            fragment.mViewPager.setCurrentItem(index, false);
        } else {
            Fragment f = fragment.mChannelAdapter.pagerAdapter.getCurrentFragment();
            if (f != null) {
                ((BaseNewsFragment) f).autoRefresh();
            }
        }
    }

    @Override
    public void onSuccess2(Bitmap bitmap) {
        String s = TabVideoFragment.TAG;
        if (bitmap != null) {
            TabVideoFragment fragment = this.fragment;
            // A bitmap arriving after the fragment is detached is dropped.
            if (fragment.isAdded()) {
                fragment.mAppbarBackground = new AppbarBackgroundDrawable(bitmap);
                fragment.refreshAppBarBackground();
            }
        }
    }
}
