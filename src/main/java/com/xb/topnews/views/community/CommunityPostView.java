/*
 * Builds one community post card from a News item. It shows the author, the post text, and then
 * either an inline looping video or a picture layout, and taps on these open full-screen
 * activities. The constructor stores news and channel before initViews, which inflates the layout
 * and calls bindNews. bindNews calls setupVideoPlayer only when a video URL exists. The userPlayed
 * flag is shared between togglePlayback/pausePlayback and the player's info listener, which pauses
 * playback this view started on its own unless the user has asked for it.
 */
package com.xb.topnews.views.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.ui.AvatarView;
import com.calvedor.views.ImageViewActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import density.DensityUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import app.image.CommonUtils;

public class CommunityPostView extends LinearLayout {

    public static final String TAG = CommunityPostView.class.getSimpleName();

    public AvatarView avatarView;
    public TextView nicknameText;
    public TextView authorInfoText;
    public TextView contentText;
    public FrameLayout videoContainer;
    public NiceVideoPlayer videoPlayer;
    /**
     * Set true by togglePlayback and false by pausePlayback; the info listener reads it to decide
     * whether to pause the player.
     */
    public boolean userPlayed;
    public LinearLayout picContainer;
    public SimpleDraweeView videoCover;

    public News news;
    public Channel channel;

    /**
     * Both fields must be assigned before initViews, because binding reads them during
     * construction.
     */
    public CommunityPostView(Context context, News news, Channel channel) {
        super(context);

        this.news = news;
        this.channel = channel;

        initViews();
    }

    /**
     * Unlike pausePlayback, this leaves userPlayed untouched, so a later user choice is kept.
     */
    public void pauseIfPlaying() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.ޠ();
        }
    }

    /**
     * Clearing userPlayed first makes later info callbacks pause the player again.
     */
    public void pausePlayback() {
        userPlayed = false;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    /**
     * userPlayed is set before either branch, so the info listener stops pausing playback from
     * then on; start is called when the check fails.
     */
    public void togglePlayback() {
        userPlayed = true;
        if (videoPlayer != null) {
            if (videoPlayer.ԭ()) {
                videoPlayer.ԩ();
            } else {
                videoPlayer.start();
            }
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.community_post_layout, this);
        avatarView = (AvatarView) findViewById(R.id.avatar_view);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        authorInfoText = (TextView) findViewById(R.id.tv_author_info);
        contentText = (TextView) findViewById(R.id.post_cotent_tv);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        videoCover = (SimpleDraweeView) findViewById(R.id.community_video_cover);
        picContainer = (LinearLayout) findViewById(R.id.pic_container);

        bindNews();
    }

    public final void bindNews() {
        // Null or non-COMMUNITY items return early, leaving the inflated layout unbound.
        if (news == null || news.getItemType() != News.ItemType.COMMUNITY) {
            return;
        }

        // display author info
        if (news.getAuthor() != null) {
            avatarView.setUser(news.getAuthor(), true);
            nicknameText.setText(news.getAuthor().getNickname());
            String published = CommonUtils.getRelativeTimeText(getContext(), news.getPubUtc());
            authorInfoText.setText(published + "");
        }

        // Text is shown only when a post exists with non-empty pure text; otherwise the view is
        // hidden. The tag keeps the content id under the news_id key.
        if (news.getPost() != null && !TextUtils.isEmpty(news.getPost().getPureText())) {
            contentText.setTag(R.id.news_id, news.getContentId());
            contentText.setText(news.getPost().getPureText());
        } else {
            contentText.setVisibility(GONE);
        }

        // A video URL takes priority: when a post has both a video and pictures, only the video is
        // shown.
        if (news.getVideoDesc() != null && !TextUtils.isEmpty(news.getVideoDesc().getUrl())) {
            picContainer.setVisibility(GONE);
            videoContainer.setVisibility(VISIBLE);

            final News.VideoDesc videoDesc = news.getVideoDesc();

            final int[] size = calculateCoverSize(videoDesc.getW(), videoDesc.getH());

            // size is null when the reported width or height is not positive; the container then
            // keeps its layout-file size and no cover is loaded.
            if (size != null) {
                // The cast assumes the container sits in a LinearLayout, since LayoutParams here
                // resolves to LinearLayout.LayoutParams.
                LayoutParams params = (LayoutParams) videoContainer.getLayoutParams();
                params.width = size[0];
                params.height = size[1];

                NewsAdapter.setImageUri(videoCover, videoDesc.getCover(), true, true, 0, 0);
            }

            // Tapping anywhere on the video area opens the full-screen player instead of
            // controlling the inline one.
            videoContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideoPlayActivity();
                }
            });

            setupVideoPlayer();
        } else if (news.getPics() != null && news.getPics().length > 0) {
            News.NewsPic[] pics = news.getPics();
            picContainer.setVisibility(VISIBLE);
            videoContainer.setVisibility(GONE);
            // Cleared first so that rebinding does not stack old images.
            picContainer.removeAllViews();
            // More than three pictures use the fixed three-image layout with the total count; four
            // pictures show the first three and "4".
            if (pics.length > 3) {
                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.community_three_img_layout, null);
                picContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                LinearLayout picLin = (LinearLayout) view.findViewById(R.id.pic_lin);
                // For a 1080 px screen at density 3, 35 dp is 105 px, so (1080 - 105) * 11/17 =
                // 630 and the row height is 630 / 1.14 = 552.
                int lin_width = (int) ((getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(getContext(), 35f)) * 11/17f);
                picLin.getLayoutParams().height = (int) (lin_width / 1.14f);
                SimpleDraweeView img4 = (SimpleDraweeView) view.findViewById(R.id.community_img4);
                SimpleDraweeView img5 = (SimpleDraweeView) view.findViewById(R.id.community_img5);
                SimpleDraweeView img6 = (SimpleDraweeView) view.findViewById(R.id.community_img6);
                TextView picNumTv = (TextView) view.findViewById(R.id.pic_num_tv);

                NewsAdapter.setImageUri(img4, pics[0].getUrl(), true, true, 0, 0);
                NewsAdapter.setImageUri(img5, pics[1].getUrl(), true, true, 0, 0);
                NewsAdapter.setImageUri(img6, pics[2].getUrl(), true, true, 0, 0);

                // Each thumbnail opens the image viewer at its own position in the list.
                img4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(0);
                    }
                });
                img5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(1);
                    }
                });
                img6.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(2);
                    }
                });
                picNumTv.setText(pics.length + "");
            } else {
                // One to three pictures are stacked vertically at full width, each keeping its
                // thumbnail's aspect ratio.
                for (int i = 0; i < pics.length; i++) {
                    SimpleDraweeView imageView = new SimpleDraweeView(this.getContext());
                    RoundingParams cornersRadii = new RoundingParams();
                    cornersRadii.setCornersRadius(DensityUtils.dp2px(getContext(), 4f));
                    int width = ((getResources().getDisplayMetrics().widthPixels) - DensityUtils.dp2px(getContext(), 32f));
                    // Multiplying by 1.0 forces floating-point division. For example, width 984
                    // with a 400x300 thumbnail gives a height of 738.
                    double height = (pics[i].getThumb().getH() / (pics[i].getThumb().getW() * 1.0)) * width;
                    NewsAdapter.setImageUri(imageView, pics[i].getThumb().getUrl(), true, true, width, width);
                    // A fresh hierarchy per image carries the 4 dp rounded corners.
                    GenericDraweeHierarchy imageViewHierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources()).build();
                    imageViewHierarchy.setRoundingParams(cornersRadii);
                    imageView.setHierarchy(imageViewHierarchy);
                    LayoutParams params = new LayoutParams(width, (int) height);
                    // This margin is in raw pixels, not dp.
                    params.topMargin = 20;
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    picContainer.addView(imageView, params);
                    // A final copy of the loop index lets each listener capture its own position.
                    final int index = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showImage(index);
                        }
                    });
                }
            }
        }
    }

    /**
     * Each call creates a new player and spinner, replaces the container's children and starts
     * playback at once. The info listener then pauses that automatic start at states 3, 5 or 6
     * unless userPlayed is set.
     */
    public final void setupVideoPlayer() {
        final ProgressBar progressBar = new ProgressBar(getContext());
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 50),
                DensityUtils.dp2px(getContext(), 50)
        );
        loadingParams.gravity = Gravity.CENTER;

        videoPlayer = new NiceVideoPlayer(getContext());
        videoPlayer.setPlayerType(222);
        videoPlayer.ޘ(false);
        videoPlayer.setLooping(true);
        // Looping is on, and completion triggers nothing.
        videoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
            }
        });
        // On error only the spinner is hidden; returning false does not claim the error as
        // handled.
        videoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                progressBar.setVisibility(GONE);
                return false;
            }
        });
        videoPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The decision uses the player's own current state rather than the callback's what
                // code. Each of states 3 to 6 hides the spinner.
                int playState = videoPlayer.getCurrentState();
                if (playState == 3) {
                    if (!userPlayed) {
                        videoPlayer.pause();
                    }
                    progressBar.setVisibility(GONE);
                } else if (playState == 4) {
                    progressBar.setVisibility(GONE);
                } else if (playState == 6 || playState == 5) {
                    if (!userPlayed) {
                        videoPlayer.pause();
                    }
                    progressBar.setVisibility(GONE);
                }
                return false;
            }
        });

        // This relies on bindNews having checked that the video description and its URL exist.
        videoPlayer.֏(news.getVideoDesc().getUrl(), null);

        // The player fills the container, and the 50 dp spinner is added after it so it draws
        // centered on top.
        videoContainer.removeAllViews();
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.addView(videoPlayer, playerParams);
        videoContainer.addView(progressBar, loadingParams);

        videoPlayer.start();
    }

    /**
     * Returns {width, height} in pixels, or null for non-positive input. On a 1080 px screen at
     * density 3 the width limit is 1080 - 96 = 984; a 1920x1080 video gives 984x553.
     */
    public final int[] calculateCoverSize(int width, int height) {
        if (width > 0 && height > 0) {
            float ratio = width * 1.0f / height;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int maxWidth = metrics.widthPixels - DensityUtils.dp2px(getContext(), 16f * 2);
            int maxHeight;
            // A ratio of exactly 0.75 falls to the tall branch; 720x1280 gives 492x656.
            if (ratio > 0.75) {
                maxHeight = (int) (maxWidth / ratio);
            } else {
                // tall video: half width, 3:4 (width:height)
                maxWidth = maxWidth / 2;
                maxHeight = maxWidth * 4 / 3;
            }

            return new int[]{maxWidth, maxHeight};
        }

        return null;
    }

    /**
     * Does nothing when news is null.
     */
    public final void startVideoPlayActivity() {
        if (news != null) {
            Intent intent = CommunityVideoPlayActivity.createIntent(getContext(), news);
            getContext().startActivity(intent);
        }
    }

    /**
     * The viewer receives the channel, the whole image list and the tapped index, so it opens on
     * that image.
     */
    public final void showImage(int index){
        if (news != null) {
            Context context = this.getContext();
            Intent intent = ImageViewActivity.createIntent(
                    context, channel, news, news.getImgList(), index);
            getContext().startActivity(intent);
        }
    }
}
