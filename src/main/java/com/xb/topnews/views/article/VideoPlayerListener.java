/*
 * Reacts to the player attaching or detaching by switching its background between transparent and
 * opaque black, and by binding or unbinding the current reading-reward session. On attach, the
 * fragment's channel, source, item type and content id go to the tracked presenter when the source
 * is eligible. On detach, that presenter is unregistered, its floating window is torn down and its
 * view references are dropped.
 */
package com.xb.topnews.views.article;

import android.view.WindowManager;

import com.xb.topnews.net.api.StatisticsAPI.ReadSource;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import player.PlayerStateListener;
import app.reward.AdOverlayRegistry;
import app.reward.FloatWindowState;
import app.reward.ReadRewardPresenter;
import app.reward.ReadSessionTracker;

public final class VideoPlayerListener implements PlayerStateListener {

    public final VideoPlayerFragment fragment;

    public VideoPlayerListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayerDetached() {
        String tag = VideoPlayerFragment.TAG;
        fragment.mVideoPlayer.setBackgroundColor(0xFF000000);
        ReadRewardPresenter mReward = ReadSessionTracker.current;
        if (mReward == null) return;
        // Unregisters the presenter from the registry entry chosen by its secondary field before
        // its window is torn down.
        AdOverlayRegistry.get(mReward.secondary).presenters.remove(mReward);
        mReward.showRequested = false;
        // Take the reward floater off the screen and release it
        FloatWindowState floatWindow = mReward.windowHolder;
        if (floatWindow != null) {
            WindowManager windowManager = floatWindow.windowManager;
            if (windowManager != null) {
                try {
                    // removeViewImmediate throws IllegalArgumentException when the view is not
                    // attached to this window manager; catching it lets the references below still
                    // be cleared.
                    windowManager.removeViewImmediate(floatWindow.floatView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                floatWindow.layoutParams = null;
                floatWindow.windowManager = null;
            }
            mReward.windowHolder = null;
        }
        mReward.rewardView = null;
    }

    @Override
    public final void onPlayerAttached() {
        String tag = VideoPlayerFragment.TAG;
        fragment.mVideoPlayer.setBackgroundColor(0x00000000);

        // Attach the current reward session to the article being played, if its source qualifies.
        final Channel videoChannel = fragment.mChannel;
        final ReadSource videoSource = fragment.mReadSource;
        // mNews may be null, in which case a null item type is passed to the presenter.
        final News.ItemType videoItemType = (fragment.mNews == null) ? null : fragment.mNews.getItemType();
        final long videoContentId = fragment.mContentId;
        if (ReadRewardPresenter.isSourceEligible(videoSource)) {
            ReadRewardPresenter presenter = ReadSessionTracker.current;
            if (presenter != null) {
                presenter.attachArticle(videoChannel, videoSource, videoItemType, videoContentId);
            }
        }
    }
}
