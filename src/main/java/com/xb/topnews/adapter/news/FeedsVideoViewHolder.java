/*
 * Adapts the video row for an inline-playing feed with white social icons and counts. showNews
 * sizes the cover from the video's aspect ratio before the base bind runs. showVideoView hides the
 * foreground cover, shows the progress bar and attaches a fresh FeedsVideoPlayCallback to the
 * player. removeVideoView detaches that listener, then restores the foreground and hides the
 * progress bar. refreshSocialUI and showNews repaint the like and collect controls white after
 * their base calls, for items not liked or not collected.
 */
package com.xb.topnews.adapter.news;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

public class FeedsVideoViewHolder extends VideoViewHolder {

    ProgressBar mPlayProgressBar;
    private View vForeground;
    boolean isVideoCompleted;//普通视频是否播放完毕
    boolean isAdsCompleted = true;//广告视频是否播放完毕(没广告的时候也是true)

    VideoPlayListener mOnVideoPlayListener;

    public FeedsVideoViewHolder(View itemView) {
        super(itemView);
        mPlayProgressBar = itemView.findViewById(R.id.play_progress);
        vForeground = itemView.findViewById(R.id.foreground);
        // White icons and counts are set once here; later binds repaint only the unliked and
        // uncollected controls.
        sdvLike.setImageResource(R.mipmap.ic_list_news_like_white);
        sdvComment.setImageResource(R.mipmap.ic_list_news_comment_white);
        sdvShare.setImageResource(R.mipmap.ic_list_news_share_white);
        tvLikeNum.setTextColor(Color.WHITE);
        tvCommentNum.setTextColor(Color.WHITE);
        tvShareNum.setTextColor(Color.WHITE);
    }

    public void setOnVideoPlayListener(VideoPlayListener playListener) {
        mOnVideoPlayListener = playListener;
    }

    @Override
    public void addVideoView(News news, Channel channel, StatisticsAPI.ReadSource source, String adsotUrl, AdvertData.AdImpTracker[] audioTracker) {
        super.addVideoView(news, channel, source, adsotUrl, audioTracker);
        NewsVideoView videoView = getVideoView();
        if(videoView != null && videoView.getmInstreamAdController() != null){
            videoView.getmInstreamAdController().getClass();
        }
    }

    @Override
    public void pauseVideoView() {
        super.pauseVideoView();
    }

    @Override
    public void refreshSocialUI(News news) {
        super.refreshSocialUI(news);
        if (!news.isLiked()) {
            if (null != sdvLike) {
                sdvLike.setImageResource(R.mipmap.ic_list_news_like_white);
            }
            tvLikeNum.setTextColor(Color.WHITE);
        }

        if (!news.isCollect()) {
            if (null != sdvCollect) {
                sdvCollect.setImageResource(R.mipmap.ic_list_news_collect_white);
            }
            tvCollectNum.setTextColor(Color.WHITE);
        }


    }

    @Override
    public void removeVideoView() {
        // The player listener is cleared before the base removal, so the callback is detached from
        // the player before the view goes away.
        NewsVideoView videoView = getVideoView();
        if (null != videoView) {
            videoView.setOnVideoPlayerListener(null);
        }

        super.removeVideoView();
        vForeground.setVisibility(View.VISIBLE);
        mPlayProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        super.setOnClickListener(clickListener);
        // The foreground cover shares the row's listener and is tagged with the item id in
        // showNews, so a tap on it is reported like the other views.
        vForeground.setOnClickListener(clickListener);
    }

    @Override
    public void showNews(News news, boolean alwaysFadeAnimationInDetail) {
        News.VideoDesc descItem = news.getVideoDesc();
        // Cover height is imageWidth / ratio, with the ratio clamped to [1, 3]; a missing
        // description or non-positive size uses 1.79. E.g. with imageWidth 1000: 1920x1080 gives
        // 562, portrait 720x1280 clamps to 1 and gives 1000, and 4000x1000 clamps to 3 and gives
        // 333.
        if (null != descItem && descItem.getW() > 0 && descItem.getH() > 0) {
            float imageRatio = descItem.getW() * 1.0f / descItem.getH();
            imageRatio = Math.max(imageRatio, 1f);
            imageRatio = Math.min(imageRatio, 3f);
            imageHeight = (int) (imageWidth / imageRatio);
        } else {
            imageHeight = (int) (imageWidth / 1.79);
        }
        ViewGroup.LayoutParams bPicParams = sdvBPic.getLayoutParams();

        // The params are changed in place before super.showNews runs, without a setLayoutParams
        // call.
        if (bPicParams.height != imageHeight) {
            bPicParams.height = imageHeight;
        }
        super.showNews(news, alwaysFadeAnimationInDetail);
        vForeground.setTag(R.id.news_id, news.getContentId());

        // Liked or collected items keep whatever the base bind set for them.
        if (!news.isLiked()) {
            if (null != sdvLike) {
                sdvLike.setImageResource(R.mipmap.ic_list_news_like_white);
            }
            tvLikeNum.setTextColor(Color.WHITE);
        }

        if (!news.isCollect()) {
            if (null != sdvCollect) {
                sdvCollect.setImageResource(R.mipmap.ic_list_news_collect_white);
            }
            tvCollectNum.setTextColor(Color.WHITE);
        }

    }

    @Override
    public void showVideoView(News news, Channel channel, StatisticsAPI.ReadSource source) {
        super.showVideoView(news, channel, source);
        // INVISIBLE rather than GONE keeps the foreground's space in the layout while the player
        // shows.
        vForeground.setVisibility(View.INVISIBLE);
        NewsVideoView videoView = getVideoView();
        if (null != videoView) {
            // A new callback is attached on each showVideoView, bound to this news item, channel
            // and source.
            videoView.setOnVideoPlayerListener(new FeedsVideoPlayCallback(this, videoView, news, channel, source));
        }
        mPlayProgressBar.setVisibility(View.VISIBLE);
    }

}
