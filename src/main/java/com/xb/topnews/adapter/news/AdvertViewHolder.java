/*
 * Binds a feed item showing a title over a full-width ad image, with a gif or video indicator. For
 * autoplay video ads, it also adds a VideoAdView into the picture container. The image width comes
 * from the screen width minus side margins. The height comes from the first picture's
 * width-to-height ratio, clamped to 0.5–5, with 1.79 when the ratio is 0. showVideoView builds and
 * wires the video view, starts it if its texture is ready, and adds it at the image's size.
 * removeVideoView stops and removes it again.
 */
package com.xb.topnews.adapter.news;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.CollectionUtils;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.VideoAdView;
import com.calvedor.views.VideoLinkClickListener;
import com.calvedor.views.VideoViewClickListener;
import com.xb.topnews.widget.FontTextView;

import config.FeatureFlags;
import app.advert.stat.AdvertReadSource;

/**
 * 描述：信息流整图加文字的holder
 */
public class AdvertViewHolder extends BaseNewsViewHolder {
    FontTextView tvTitle;
    public FrameLayout vPicContainer;
    SimpleDraweeView sdvBPic;
    View vGifIndicator;
    View vVideoIndicator;
    TextView tvDuration;

    Channel mChannel;
    AdvertReadSource mReadSource;

    View.OnClickListener mOuterClickListener;

    int imageWidth;

    public AdvertViewHolder(View itemView) {
        super(itemView);
        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        sdvBPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_b_pic);
        vGifIndicator = itemView.findViewById(R.id.gif_indicator);
        vVideoIndicator = itemView.findViewById(R.id.video_indicator);
        tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        vPicContainer = (FrameLayout) itemView.findViewById(R.id.b_pic_container);
        if (!FeatureFlags.disableCustomTypeface) {
            tvTitle.setTypeface(titleTypeFace);
        }

        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
        }

        Resources res = itemView.getResources();
        // Example: on a 1080 px wide screen at density 3, 13 dp is 39 px, so imageWidth = 1080 −
        // 78 = 1002.
        imageWidth = res.getDisplayMetrics().widthPixels - 2 * (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, res.getDisplayMetrics()));
        vPicContainer.setOnClickListener(new AdvertVideoClickListener(this));
    }

    public boolean hasVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            if (vPicContainer.getChildAt(i) instanceof VideoAdView) {
                return true;
            }
        }
        return false;
    }

    public void removeVideoView() {
        // Only the first VideoAdView found is handled. The loop breaks because removing a child
        // shifts the indices.
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View v = vPicContainer.getChildAt(i);
            if (v instanceof VideoAdView) {
                VideoAdView videoAdView = (VideoAdView) v;
                // The player is stopped, released and nulled before the view is detached, so no
                // MediaPlayer outlives the removed view.
                if (videoAdView.mediaPlayer != null) {
                    try {
                        videoAdView.mediaPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    videoAdView.mediaPlayer.release();
                    videoAdView.mediaPlayer = null;
                }
                vPicContainer.removeViewAt(i);
                break;
            }
        }
    }

    public void setFontScale(float fontScale) {
        tvTitle.setFontScale(fontScale);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        mOuterClickListener = l;
    }

    public void setSpacing(int spacing) {
        // Replaces the constructor's width: spacing is the total horizontal margin subtracted from
        // the screen width.
        imageWidth = itemView.getResources().getDisplayMetrics().widthPixels - spacing;
    }



    public void showNews(Channel channel, News data, AdvertReadSource readSource, boolean isRead) {
        super.showNews(data, isRead);
        mChannel = channel;
        mReadSource = readSource;
        if (!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setText(data.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        NewsAdapter.setTitleViewRead(tvTitle, data.isRead());

        float ratio = 0;
        if (!CollectionUtils.isEmpty(data.getPics())) {
            // Example: a ratio of 8 clamps to 5 and 0.3 clamps to 0.5. A ratio of 0 stays 0 and
            // then falls back to 1.79.
            ratio = data.getPics()[0].getWHRatio();
            if (ratio > 0) {
                ratio = (float) Math.min(Math.max(ratio, 0.5), 5);
            }
        }

        if (ratio == 0f)
            ratio = 1.79f; // 默认16：9

        // Example: imageWidth 1002 at ratio 1.79 gives height (int) 559.8 = 559.
        int height = (int) (imageWidth / ratio);

        ViewGroup.LayoutParams params = sdvBPic.getLayoutParams();
        // Layout params are reapplied only when the height changes, which avoids a relayout on
        // every rebind.
        if (params.height != height) {
            params.height = height;
            sdvBPic.setLayoutParams(params);
        }

        String imageUrl = null;
        boolean isGif = false;

        if (!CollectionUtils.isEmpty(data.getPics())) {
            isGif = data.getPics()[0].isGif();
            imageUrl = data.getPics()[0].getCover();
        }

        News.AdvertDesc advertDesc = data.getAdvertDesc();
        boolean hasVideoDesc = data.getVideoDesc() != null && !TextUtils.isEmpty(data.getVideoDesc().getUrl());
        boolean isAutoplay = advertDesc != null && advertDesc.isAutoPlay();

        // The video indicator takes precedence over the gif indicator, and autoplay items show
        // neither, since their video plays inline.
        if (hasVideoDesc && !isAutoplay) {
            vVideoIndicator.setVisibility(View.VISIBLE);
            vGifIndicator.setVisibility(View.INVISIBLE);
        } else if (isGif && !isAutoplay) {
            vVideoIndicator.setVisibility(View.INVISIBLE);
            vGifIndicator.setVisibility(View.VISIBLE);
        } else {
            vVideoIndicator.setVisibility(View.INVISIBLE);
            vGifIndicator.setVisibility(View.INVISIBLE);
        }

        // Without a cover URL, the whole picture container is hidden.
        if (TextUtils.isEmpty(imageUrl)) {
            vPicContainer.setVisibility(View.GONE);
        } else {
            vPicContainer.setVisibility(View.VISIBLE);
        }

        String tagUrl = (String) sdvBPic.getTag();
        // The image is reloaded only when the URL differs from the one held in the image view's
        // tag.
        if (!TextUtils.equals(imageUrl, tagUrl)) {
            NewsAdapter.setImageUri(sdvBPic, imageUrl, isRead, isAutoplay, imageWidth, height);
        }

        // 纯 MP4
        boolean pureMp4 = !CollectionUtils.isEmpty(data.getPics()) && data.getPics()[0].getMp4() != null;

        if (hasVideoDesc || pureMp4) {
            // A video view is added only for autoplay items that have none yet, so rebinding the
            // same holder does not stack video views.
            if (isAutoplay && !hasVideoView()) {
                showVideoView(channel, data, readSource, imageWidth);
            }
        }

        // The container is tagged with the content id so its click handling can tell which item
        // was bound.
        vPicContainer.setTag(R.id.news_id, data.getContentId());

    }

    public void showVideoView(Channel channel, News data, AdvertReadSource readSource, int imageWidth) {
        Context context = itemView.getContext();
        // A null channel leaves the channel id as an empty string.
        String channelId = "";
        if (channel != null) {
            channelId = channel.getCid();
        }

        VideoAdView videoAdView = new VideoAdView(context);
        videoAdView.sourceName = VideoAdView.class.getSimpleName();
        videoAdView.looping = false;
        videoAdView.news = data;
        videoAdView.channelId = channelId;
        videoAdView.readSource = readSource;

        News.VideoDesc videoDesc = data.getVideoDesc();
        if (videoDesc != null && !TextUtils.isEmpty(videoDesc.getUrl())) {
            videoAdView.videoUrl = videoDesc.getUrl();
        }

        // When the first picture has an MP4, its URL replaces the video description URL, and the
        // video loops.
        if (!CollectionUtils.isEmpty(data.getPics()) && data.getPics()[0].getMp4() != null) {
            videoAdView.videoUrl = data.getPics()[0].getMp4().getUrl();
            videoAdView.looping = true;
        }

        // The layout is inflated into the new view before its child views are looked up.
        View.inflate(videoAdView.getContext(), R.layout.news_video_view, videoAdView);
        videoAdView.progressBar = (ProgressBar) videoAdView.findViewById(R.id.progress);
        videoAdView.textureView = (TextureView) videoAdView.findViewById(com.applovin.sdk.R.id.texture_view);
        videoAdView.completionView = videoAdView.findViewById(R.id.video_completion);
        videoAdView.replayView = (TextView) videoAdView.findViewById(R.id.tv_replay);
        videoAdView.linkView = (TextView) videoAdView.findViewById(R.id.tv_link);

        News.AdvertDesc advertDesc = data.getAdvertDesc();
        if (advertDesc != null && !TextUtils.isEmpty(advertDesc.getButton())) {
            videoAdView.linkView.setText(advertDesc.getButton());
            videoAdView.linkView.setVisibility(View.VISIBLE);
        } else {
            videoAdView.linkView.setVisibility(View.GONE);
        }

        videoAdView.textureView.setSurfaceTextureListener(videoAdView);
        videoAdView.replayView.setOnClickListener(new VideoViewClickListener(videoAdView, 5));
        videoAdView.linkView.setOnClickListener(new VideoLinkClickListener(videoAdView));
        // When the texture is already available, playback starts here; otherwise it waits for the
        // texture listener set above.
        if (videoAdView.textureView.isAvailable()) {
            MediaPlayer player = videoAdView.mediaPlayer;
            if (player != null) {
                try {
                    // An IllegalStateException from start is swallowed, so binding continues.
                    player.start();
                } catch (IllegalStateException e) {
                }
            } else {
                videoAdView.initPlayer();
                videoAdView.playVideo();
            }
        }

        // This uses the same ratio rule as showNews, so the video view matches the image's size.
        float ratio = 0;
        if (!CollectionUtils.isEmpty(data.getPics())) {
            ratio = data.getPics()[0].getWHRatio();
            if (ratio > 0) {
                ratio = (float) Math.min(Math.max(ratio, 0.5), 5);
            }
        }

        if (ratio == 0f)
            ratio = 1.79f; // 默认16：9

        int height = (int) (imageWidth / ratio);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, height);
        vPicContainer.addView(videoAdView, params);
    }
}
