/*
 * Wraps a NiceVideoPlayer in a news view holder and carries the per-item state that this package's
 * listener classes read and write: the URLs, channel and read source, the playInfo statistics
 * record, and timestamps for preparing, buffering and playing. setController routes controller
 * events to playerListener. loadVideoUrl starts loading through the local caching proxy and
 * resumes from a saved position, which reportPlayPosition stores. playInfo must be set before
 * loadVideoUrl runs with a valid URL, because it is written there.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.statsevent.VideoPlayStat;
import com.xb.topnews.views.article.PlayerEventListener;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import ad.mediation.ImaAdPlayer;

import app.common.VideoCacheManager;

import app.widget.VideoController;

public final class NewsVideoView extends AbstractNewsViewHolder {

    public NiceVideoPlayer videoPlayer;
    public ImageView coverImage;
    public VideoController controller;
    public PlayerEventListener playerListener;

    public String videoUrl;
    public String extraUrl;

    public long newsId;
    public Channel channel;
    public StatisticsAPI.ReadSource readSource;

    /**
     * Time of the latest loadVideoUrl call that passed the URL check; it is overwritten on every
     * such call, unlike pageStartTime.
     */
    public long prepareTime;
    /** When this view first started loading its video; the play stat's page time runs from it. */
    public long pageStartTime;
    /** Size in bytes of the video file, as the news gives it. */
    public long fileSize;
    /**
     * Start of the pending buffering wait, or 0 when none is pending. loadVideoUrl sets it only
     * while it is 0, and PlayInfoListener clears it once it records the first buffering time.
     */
    public long bufferStartTime;
    /**
     * Start of the playing segment now running, or 0 when none is. The listeners and the progress
     * controller add each closed segment to playInfo.playTime and reset this to 0.
     */
    public long playStartTime;


    public String tag;

    public NiceVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public ImaAdPlayer getmInstreamAdController() {
        return instreamAdController;
    }

    public ImaAdPlayer instreamAdController;
    public PreviewFadeInListener statusListener;
    public AdvertData.AdImpTracker[] impTrackers;
    public VideoPlayStat.VideoPlayInfo playInfo;
    public PlayCompletionListener completionListener;
    public PlayInfoListener infoListener;
    public PlayErrorListener errorListener;
    public VideoViewCallback viewCallback;
    public long cacheTimestamp;

    public NewsVideoView(Context context) {
        super(context);
    }

    /**
     * Both branches need videoPlayer to exist. A null controller detaches any controller from the
     * player. Otherwise the link row is hidden even though linkEnabled is set, and controller
     * callbacks go through a ControllerEventListener for this view.
     */
    public void setController(VideoController controller) {
        this.controller = controller;
        if (controller != null) {
            videoPlayer.setController(controller);
            this.controller.linkEnabled = true;
            this.controller.setLinkVisibility(View.GONE);
            this.controller
                    .setOnPlayerControllerListener(new ControllerEventListener(this));
        } else {
            videoPlayer.setController(null);
        }


    }

    @Override
    public void setFullScreenOrientation(int fullScreenOrientation) {
        if (videoPlayer != null) {
            videoPlayer.setFullScreenOrientation(fullScreenOrientation);
        }
    }

    /**
     * Keeps the player the same size as this view and centered by giving it FrameLayout params
     * built from the new width and height. The player is skipped while it is not yet created.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (videoPlayer != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params.width, params.height);
            lp.gravity = Gravity.CENTER;
            videoPlayer.setLayoutParams(lp);
        }
    }

    public void setOnVideoPlayerListener(PlayerEventListener listener) {
        this.playerListener = listener;
    }

    /**
     * 保存当前播放位置；Ԫ() 为真时保存为 0。
     */
    public void reportPlayPosition() {
        if (videoPlayer == null) {
            return;
        }
        // The position is narrowed to int before it is saved.
        int currentPosition = (int) videoPlayer.getCurrentPosition();
        long contentId = news.getContentId();
        // When Ԫ() returns true the saved position is 0. The next loadVideoUrl then calls ֏()
        // instead of seeking.
        if (!videoPlayer.Ԫ()) {
            ArticleCacheUtil.saveReadPosition(getContext(), contentId, currentPosition, 0);
        } else {
            ArticleCacheUtil.saveReadPosition(getContext(), contentId, 0, 0);
        }
    }

    public void loadVideoUrl() {
        // A null or invalid URL does nothing at all: no load starts, and no timestamp or seek
        // position is recorded.
        if (URLUtil.isValidUrl(videoUrl)) {
            // The cache timestamp is stored under this URL in the proxy server's map before the
            // proxy URL is built.
            VideoCacheManager.getInstance(getContext()).proxyServer.cacheTimestamps.put(videoUrl, cacheTimestamp);
            String proxyUrl = VideoCacheManager.getInstance(getContext()).proxyServer.getProxyUrl(videoUrl);
            videoPlayer.ވ = proxyUrl;
            // A saved position above 0 goes to ׯ, and anything else goes to ֏. For example, a
            // saved 42000 calls ׯ(42000), while a position saved as 0 by reportPlayPosition calls
            // ֏().
            int[] position = ArticleCacheUtil.getReadPosition(getContext(), news.getContentId());
            if (position[0] > 0) {
                videoPlayer.ׯ(position[0]);
            } else {
                videoPlayer.֏();
            }
            prepareTime = System.currentTimeMillis();
            // Only the first load sets pageStartTime, so a reload keeps the same page start while
            // prepareTime moves forward.
            if (pageStartTime == 0) {
                pageStartTime = prepareTime;
            }
            if (bufferStartTime == 0) {
                bufferStartTime = System.currentTimeMillis();
            }
            // The seek position is recorded even when it is 0.
            playInfo.seekPosition = position[0];
        }
    }
}
