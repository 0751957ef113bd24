/*
 * Switches the video between plain and reward-overlay modes. showOverlay makes the player
 * background transparent and, for eligible read sources, attaches the current reward presenter to
 * this video's article. releaseOverlay restores a black background and tears down the current
 * presenter's registry entry and floating window. Both methods act on ReadSessionTracker.current
 * and leave it alone when it is null.
 */
package com.xb.topnews.adapter.news;

import android.graphics.Color;
import android.view.WindowManager;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import app.reward.ReadRewardPresenter;
import app.reward.ReadSessionTracker;
import app.reward.FloatWindowState;
import app.reward.AdOverlayRegistry;

import ui.OverlayCallback;

public final class VideoViewCallback implements OverlayCallback {

    public final NewsVideoView view;

    public VideoViewCallback(NewsVideoView view) {
        this.view = view;
    }

    @Override
    public void releaseOverlay() {
        // 视频背景设为黑色
        view.videoPlayer.setBackgroundColor(Color.BLACK);
        ReadRewardPresenter rrp = ReadSessionTracker.current;
        if (rrp != null) {
            // 移除激励悬浮窗
            AdOverlayRegistry.get(rrp.secondary).presenters.remove(rrp);
            rrp.showRequested = false;
            FloatWindowState floatWindow = rrp.windowHolder;
            if (floatWindow != null) {
                WindowManager windowManager = floatWindow.windowManager;
                if (windowManager != null) {
                    // removeViewImmediate throws IllegalArgumentException when the view is not
                    // attached to the window manager; that case is logged and cleanup continues.
                    try {
                        windowManager.removeViewImmediate(floatWindow.floatView);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    floatWindow.layoutParams = null;
                    floatWindow.windowManager = null;
                }
                // The holder is dropped even when it had no window manager, so the next release
                // skips this block.
                rrp.windowHolder = null;
            }
            rrp.rewardView = null;
        }
    }

    @Override
    public void showOverlay() {
        // 视频背景设为透明
        view.videoPlayer.setBackgroundColor(Color.TRANSPARENT);
        Channel channel = view.channel;
        StatisticsAPI.ReadSource readSource = view.readSource;
        News.ItemType itemType = view.news.getItemType();
        long contentId = view.news.getContentId();
        // 将悬浮窗绑定到当前视频
        if (ReadRewardPresenter.isSourceEligible(readSource)) {
            ReadRewardPresenter rrp = ReadSessionTracker.current;
            if (rrp != null) {
                rrp.attachArticle(channel, readSource, itemType, contentId);
            }
        }
    }
}
