/*
 * Holds a feed video's News and decides, when playback is requested, whether to play at once or
 * first ask the user. startPlayCheck delegates to checkNetworkAndPlay. On Wi-Fi that method plays
 * directly. On another network with the VideoPlaySettings mobile-data allowance set, it plays and
 * shows a toast. Otherwise it calls showPlayPrompt, which adds an overlay whose button removes it,
 * calls the subclass's playVideo and sets that allowance. promptView is the state shared between
 * showPlayPrompt and its click handler.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.ad.BaseListPlayView;
import com.xb.topnews.net.bean.News;

import settings.VideoPlaySettings;

import ui.ToastUtils;

import format.MarketLinkOpener;
import network.NetworkUtils;

public abstract class BaseListVideoView extends BaseListPlayView {
    /**
     * The overlay currently added by showPlayPrompt, or null once the user has confirmed; each
     * showPlayPrompt call inflates a fresh one.
     */
    public View promptView;
    /**
     * Supplies the video duration and file size; checkNetworkAndPlay returns without playing or
     * prompting when it or its video description is null.
     */
    public News news;

    public BaseListVideoView(@NonNull Context context, News news) {
        super(context);
        this.news = news;
    }

    /**
     * Does nothing here; ListVideoView overrides it to forward the orientation to its player.
     */
    public void setFullScreenOrientation(int orientation) {

    }

    /**
     * play video.
     */
    public abstract void playVideo();


    /**
     * ListVideoView calls this at the end of its initView, so a new card may start playing
     * straight away.
     */
    public void startPlayCheck() {
        checkNetworkAndPlay();
    }

    /**
     * Shows a prompt with the video's duration and size; playback starts only after the user confirms.
     */
    public final void showPlayPrompt() {
        promptView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_video_prompt, this, false);
        TextView tvInfo = promptView.findViewById(R.id.tv_video_info);
        Button btnPlay = promptView.findViewById(R.id.btn_show_play);
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before playVideo so it no longer covers the player.
                removeView(promptView);
                promptView = null;
                playVideo();
                // With the allowance set, later checkNetworkAndPlay calls on a non-Wi-Fi network
                // take the autoplay branch instead of prompting again.
                VideoPlaySettings.getInstance(getContext().getApplicationContext())
                        .setAllowPlayWithMobileData(true);
            }
        });
        addView(promptView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        promptView.setVisibility(View.VISIBLE);
        // Built from up to two parts: with both duration and size positive the text reads
        // "<duration text> | <size text>", with one only that part shows, and with neither the
        // info view is hidden.
        String info = "";
        if (news.getVideoDesc().getDuration() > 0) {
            String sDuration = NewsAdapter.getDuration(news.getVideoDesc().getDuration());
            info += getResources().getString(R.string.video_player_network_duration_format, sDuration);
        }
        if (news.getVideoDesc().getFileSize() > 0) {
            String sSize = MarketLinkOpener.formatSize(news.getVideoDesc().getFileSize());
            if (info.length() > 0) {
                info += " | ";
            }
            info += getResources().getString(R.string.video_player_network_lenght_format, sSize);
        }
        if (info.length() > 0) {
            tvInfo.setText(info);
            tvInfo.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Plays directly on Wi-Fi or when mobile data playback is allowed, otherwise asks first.
     */
    public final void checkNetworkAndPlay() {
        if (news == null || news.getVideoDesc() == null) {
            return;
        }

        if (NetworkUtils.isWifi(getContext())) {
            playVideo();
        } else if (VideoPlaySettings.getInstance(NewsApplication.getInstance()).isAllowPlayWithMobileData()) {
            playVideo();
            String sPrompt;
            // A known size gives the message that includes the formatted size; an unknown size
            // gives the generic autoplay message.
            if (news.getVideoDesc().getFileSize() > 0) {
                String sSize = MarketLinkOpener.formatSize(news.getVideoDesc().getFileSize());
                sPrompt = getResources().getString(R.string.video_player_network_autoplay_format, sSize);
            } else {
                sPrompt = getResources().getString(R.string.video_player_network_autoplay);
            }
            ToastUtils.show(getContext(), sPrompt, Toast.LENGTH_SHORT);
        } else {
            showPlayPrompt();
        }
    }
}
