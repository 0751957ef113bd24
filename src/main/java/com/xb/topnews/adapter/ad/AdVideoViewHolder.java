/*
 * Binds a feed item carrying a video advert to a card that shows a cover image, title and advert
 * footer, and on demand swaps the cover for an inline AdVideoView2 player inside the same picture
 * container. showNews sizes the container from the video's aspect ratio, loads the cover and
 * footer, and then either shows the play indicator or builds the player at once. showVideoView
 * builds and wires the player; getVideoView, hasVideoView and removeVideoView find it or tear it
 * down by scanning the container's children. The static playedSet is shared by every holder, so an
 * ad that has played once opens as a player again when its card is rebound.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.article.AdVideoPlayerFragment;
import com.xb.topnews.widget.FontTextView;

import config.FeatureFlags;
import network.NetworkUtil;
import app.advert.stat.AdvertReadSource;

import java.util.HashSet;
import java.util.Set;

public class AdVideoViewHolder extends BaseAdViewHolder {
    public FontTextView tvTitle;
    View vVideoIndicator;
    FrameLayout vPicContainer;
    SimpleDraweeView sdvBPic;
    TextView tvDuration;
    private boolean isVideoList;
    int imageWidth;

    View.OnClickListener mOuterClickListener;

    /**
     * Content ids of ads whose player has been created, shared by all instances. showVideoView
     * adds to it and showNews reads it to skip the play indicator; nothing in this class removes
     * entries.
     */
    static Set<Long> playedSet = new HashSet<>();


    /**
     * Looks up the card's views, applies the shared title typeface unless custom fonts are off,
     * and starts with the duration label hidden. Taps on the picture container go to
     * AdTargetClickListener with kind 1. mAdView, found by the base constructor, must be non-null
     * here.
     */
    public AdVideoViewHolder(View itemView) {
        super(itemView);
        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        sdvBPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_b_pic);
        tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        vVideoIndicator = itemView.findViewById(R.id.video_indicator);
        vPicContainer = (FrameLayout) itemView.findViewById(R.id.b_pic_container);
        if (!FeatureFlags.customFontDisabled) {
            tvTitle.setTypeface(titleTypeFace);
        }
        if (tvDuration != null) {
            tvDuration.setVisibility(View.GONE);
        }
        vPicContainer.setOnClickListener(new AdTargetClickListener(this, 1));

        mAdView.setOnViewImpListener(new AdVideoViewCallback(this));
    }

    /**
     * Content clicks in this card pass true for both flags, while the base class passes false for
     * checkSspDataKey.
     */
    @Override
    public View.OnClickListener getAdContentClickListener() {
        return getClickListener(true, true);
    }

    /**
     * In a video list the card spans the full screen width; otherwise 13dp is cut from each side.
     * Example: a 1080 px screen at density 3 gives 39 px per side, so 1080 - 78 = 1002. The dp
     * value is truncated to an int before it is doubled.
     */
    public int getImageWidth() {
        Resources resources = itemView.getResources();
        if (isVideoList) {
            return resources.getDisplayMetrics().widthPixels;
        } else {
            return resources.getDisplayMetrics().widthPixels - (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 13, resources.getDisplayMetrics())) * 2;
        }
    }


    /**
     * Runs from the base constructor, so it executes before this class's field initialisers and
     * constructor body.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        mOuterClickListener = getAdContentClickListener();
    }

    /**
     * Must be set before showNews, since getImageWidth reads it there.
     */
    public void setVideoList(boolean videoList) {
        isVideoList = videoList;
    }


    /**
     * Expects the item's advert to be an SspAdvert whose ad object is a FlowVideoAdObject with a
     * non-null video; other types fail on the casts. super runs first so mNews is set before
     * showAdBottom and the played check read it.
     */
    @Override
    public void showNews(News news, boolean forceLoadPic) {
        super.showNews(news, forceLoadPic);

        imageWidth = getImageWidth();

        SspAdvert advert = (SspAdvert) news.getAdvert();

        FlowVideoAdObject adObject = (FlowVideoAdObject) advert.getAdObject();

        String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;
        // An empty title leaves whatever text the view last showed.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            NewsAdapter.setTitleMaxLines(tvTitle, 3);
        }

        AdAsset.Video video = adObject.getVideo();
        // 设置视频封面图片大小
        int height;
        int width = imageWidth;
        // Height follows the video's height-to-width ratio clamped to 0.2..2. Example: a 1920x1080
        // video at width 1002 gives 0.5625 and a height of 563. Without both dimensions a fixed
        // 1.79 width-to-height ratio is used, so 1002 / 1.79 gives 559.
        if (video.getH() > 0 && video.getW() > 0) {
            float a = (float) video.getH() / video.getW();
            a = (float) Math.min(Math.max(a, 0.2), 2);
            height = (int) (width * a);
            ViewGroup.LayoutParams lp = vPicContainer.getLayoutParams();
            lp.height = height;
            lp.width = width;
            vPicContainer.setLayoutParams(lp);
        } else {
            height = (int) (imageWidth / 1.79);
            ViewGroup.LayoutParams lp = vPicContainer.getLayoutParams();
            lp.height = height;
            lp.width = width;
            vPicContainer.setLayoutParams(lp);
        }

        // 加载、显示封面图
        String picUrl = video.getCover();
        // The container holds both the cover and any player, so a missing cover hides the whole
        // media area.
        if (TextUtils.isEmpty(picUrl)) {
            vPicContainer.setVisibility(View.GONE);
        } else {
            vPicContainer.setVisibility(View.VISIBLE);
        }

        // The cover view's tag is compared with the cover URL and the load is skipped when they
        // are equal. The decode size uses the card width and the cover view's own layout height,
        // not the container height set above.
        String tag = (String) sdvBPic.getTag();
        if (!TextUtils.equals(picUrl, tag)) {
            ViewGroup.LayoutParams lp = sdvBPic.getLayoutParams();
            NewsAdapter.setImageUri(sdvBPic, picUrl, forceLoadPic, false, imageWidth, lp.height);
        }

        showAdBottom(mNews.getContentId(), adObject.getTag(), adObject.getDesc(), adObject.getButton(), adObject.getSocial(), adObject.getSponsor());

        // 是否自动播放标志
        boolean hideIndicator = video.isAutoplay() && NetworkUtil.isWifiConnected(vVideoIndicator.getContext());
        // 是否播放过标志
        hideIndicator |= playedSet.contains(mNews.getContentId());
        // The indicator is hidden and the player built at once when the ad autoplays on Wi-Fi or
        // has been played before by any holder; otherwise the indicator stays visible until
        // showVideoView is called.
        if (hideIndicator) {
            vVideoIndicator.setVisibility(View.INVISIBLE);

            showVideoView(mNews, null, imageWidth);
        } else {
            vVideoIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示视频播放view
     */
    public void showVideoView(News news, AdvertReadSource readSource, int imageWidth) {
        // Any earlier player in the container is released first, so each call leaves a single
        // player added by this call.
        removeVideoView();
        vVideoIndicator.setVisibility(View.GONE);

        Context context = itemView.getContext();
        SspAdvert advert = (SspAdvert) news.getAdvert();
        FlowVideoAdObject adObject = (FlowVideoAdObject) advert.getAdObject();
        AdAsset.Video video = adObject.getVideo();

        // 记录播放过的视频
        playedSet.add(news.getContentId());

        // Width-to-height ratio clamped to 0.5..5, falling back to 1.79 when the video has no
        // size. Example: 1920x1080 gives 1.777..., so a 1002 px width yields a 563 px tall player.
        // This clamp range differs from the one used for the cover in showNews.
        float ratio = 0;
        // 计算视频的宽高比
        if (video.getH() > 0 && video.getW() > 0) {
            ratio = (float) video.getW() / video.getH();
            ratio = (float) Math.min(Math.max(ratio, 0.5), 5);
        }
        if (ratio == 0) {
            ratio = 1.79f;
        }

        // Player state is keyed by the content id as a string, the same key getPlayDataKey later
        // reports; the PlayData comes from AdVideoPlayerFragment.getPlayData for that key and
        // receives the video URL.
        long playDataId = news.getContentId();
        String playDataKey = String.valueOf(playDataId);
        AdVideoView2 videoView = new AdVideoView2(context);
        videoView.visible = true;
        // Download results come back through DownloadCallback with kind 2, which casts the owner
        // to AdVideoView2.
        videoView.statListener = new DownloadCallback(videoView, 2);
        videoView.advert = advert;
        videoView.playDataKey = playDataKey;
        videoView.playData = AdVideoPlayerFragment.getPlayData(videoView.getPlayDataKey());
        videoView.playState = 0;
        videoView.playData.setUrl(video.getUrl());

        // The layout is inflated into the new view before any child lookup below; those lookups
        // depend on it.
        View.inflate(videoView.getContext(), R.layout.feeds_ad_video_view, videoView);
        videoView.loadingIndicator = (ProgressBar) videoView.findViewById(R.id.progress);
        videoView.playProgress = (ProgressBar) videoView.findViewById(R.id.play_progress);
        videoView.textureView = (TextureView) videoView.findViewById(com.applovin.sdk.R.id.texture_view);
        videoView.completionView = videoView.findViewById(R.id.video_completion);
        videoView.replayView = (TextView) videoView.findViewById(R.id.tv_link);

        // With button text the end-of-play link shows it, with a download icon when the ad has a
        // market URL and a detail icon otherwise; without text the link is hidden.
        AdAsset.Button button = adObject.getButton();
        if (button != null && !TextUtils.isEmpty(button.getText())) {
            videoView.playData.setLinkText(button.getText());
            videoView.replayView.setText(button.getText());
            // 设置按钮图标
            AdObject.AdLink adLink = adObject.getLink();
            if (adLink != null && !TextUtils.isEmpty(adLink.getMarketUrl())) {
                videoView.replayView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_ad_video_download, 0, 0);
            } else {
                videoView.replayView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_ad_check_detail, 0, 0);
            }
            videoView.replayView.setVisibility(View.VISIBLE);
        } else {
            videoView.replayView.setVisibility(View.GONE);
        }

        videoView.textureView.setSurfaceTextureListener(videoView);
        videoView.replayView.setOnClickListener(new AdTargetClickListener(videoView, 2));

        videoView.playbackListener = new ProgressTimer();

        // A surface that already exists is not announced to the surface texture listener, so in
        // that case the player is created and the cached video loaded right away.
        if (videoView.textureView.isAvailable()) {
            videoView.createMediaPlayer(videoView.textureView.getSurfaceTexture());
            videoView.loadCachedVideo();
        }

        // VideoProgressReporter wraps this holder; DownloadCallback relies on that type to reach
        // removeVideoView when a download fails.
        videoView.setOnAdVideoListener(new VideoProgressReporter(this));
        videoView.setOnPlayFinishLinkListener(getAdContentClickListener());

        // Player size follows the clamped ratio above, not the container size set in showNews.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, (int) (imageWidth / ratio));
        vPicContainer.addView(videoView, lp);
    }

    /**
     * 获取当前视频的key
     */
    @Override
    public String getPlayDataKey() {
        AdVideoView2 videoView = getVideoView();
        if (null != videoView) {
            return videoView.getPlayDataKey();
        }
        return null;
    }

    /**
     * Returns the first AdVideoView2 child of the picture container, or null; hasVideoView below
     * is the same scan returning a boolean.
     */
    public AdVideoView2 getVideoView() {
        AdVideoView2 videoView;
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof AdVideoView2) {
                videoView = (AdVideoView2) child;
                return videoView;
            }
        }
        return null;
    }

    public boolean hasVideoView() {
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof AdVideoView2) {
                return true;
            }
        }
        return false;
    }


    public void setFontScale(float scale){
        tvTitle.setFontScale(scale);
    }

    /**
     * Releases and removes only the first player found, then breaks out, so the index shift from
     * removeViewAt never reaches the loop. The play indicator is shown again only when a player
     * was removed.
     */
    public void removeVideoView(){
        for (int i = 0; i < vPicContainer.getChildCount(); i++) {
            View child = vPicContainer.getChildAt(i);
            if (child instanceof AdVideoView2) {
                AdVideoView2 videoView = (AdVideoView2) child;
                videoView.releasePlayer();
                vPicContainer.removeViewAt(i);
                vVideoIndicator.setVisibility(View.VISIBLE);
                break;
            }
        }
    }


}
