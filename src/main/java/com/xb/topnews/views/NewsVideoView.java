/*
 * Plays one news item's video muted inside a list cell, drawing its frames onto a TextureView. The
 * constructor picks the URL and the looping mode, then inflates the layout. A player is built and
 * loaded once the texture's surface exists, either at once or from onSurfaceTextureAvailable.
 * loadVideo prefers a locally cached copy, and onPrepared sizes the texture to the video's aspect
 * ratio and starts playback; losing the surface releases both player and Surface. Non-looping
 * videos end on a completion overlay with a replay button and, for adverts, a link button that
 * reports the click and opens the advert link.
 */
package com.xb.topnews.views;

import app.advert.stat.ClickArea;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.adapter.ad.BaseListPlayView;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;

import java.io.File;

import router.UrlRouter;

import utils.ArrayUtils;
import app.common.VideoCacheManager;

/**
 * 视频播放
 *
 */
public class NewsVideoView extends BaseListPlayView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    public String TAG = NewsVideoView.class.getSimpleName();
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public News news;
    public String videoUrl;
    public String from;
    public StatisticsAPI.ReadSource statListener;
    public View completionView;
    public TextView replayView;
    public TextView linkView;
    public ProgressBar progressBar;
    /**
     * True only for a first-picture MP4 video; such videos repeat and never show the completion
     * overlay.
     */
    public boolean looping = false;


    public NewsVideoView(@NonNull Context context, News news, String from, StatisticsAPI.ReadSource statListener) {
        super(context);
        this.from = from;
        this.news = news;
        this.statListener = statListener;
        News.VideoDesc videoDesc = this.news.getVideoDesc();
        if (videoDesc != null && !TextUtils.isEmpty(videoDesc.getUrl())) {
            videoUrl = videoDesc.getUrl();
        }
        // A first picture with an MP4 overrides any VideoDesc URL and turns looping on; with
        // neither source, videoUrl stays null and loadVideo does nothing.
        if (!ArrayUtils.isEmpty(this.news.getPics()) && this.news.getPics()[0].getMp4() != null){
            videoUrl = this.news.getPics()[0].getMp4().getUrl();
            looping = true;
        }
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.news_video_view, this);
        textureView = findViewById(R.id.texture_view);
        progressBar = findViewById(R.id.progress);
        completionView = findViewById(R.id.video_completion);
        replayView = findViewById(R.id.tv_replay);
        linkView = findViewById(R.id.tv_link);
        News.AdvertDesc advertDesc = news.getAdvertDesc();
        // The link button appears only for adverts that supply button text.
        if (advertDesc != null && !TextUtils.isEmpty(advertDesc.getButton())) {
            linkView.setText(advertDesc.getButton());
            linkView.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(GONE);
        }

        textureView.setSurfaceTextureListener(this);
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the overlay and plays again; after playback has completed,
                // MediaPlayer.start restarts from the beginning.
                completionView.setVisibility(GONE);
                mediaPlayer.start();
            }
        });
        linkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (news.getAdvertDesc() != null){
                    String advertId = news.getAdvertDesc().getAdvertId();
                    String groupId = news.getAdvertDesc().getGroupId();
                    // The click is reported with the play-done button area before navigating, and
                    // an advert trusted value above zero is passed to the router as its trusted
                    // flag.
                    StatisticsAPI.reportAdvertClick(from, news.getContentId(), advertId, groupId, news.getAlg(), statListener, ClickArea.PLAY_DONE_BUTTON, news.getClickId(),null);
                    News.AdvertDesc advertDesc = news.getAdvertDesc();
                    UrlRouter.openUrl(null,"",advertDesc.getLink(),advertDesc.getTrusted() > 0);
                }

            }
        });

        // Only when the texture is already usable at inflate time; otherwise
        // onSurfaceTextureAvailable creates and loads the player later.
        if (textureView.isAvailable()) {
            if (mediaPlayer != null){
                try {
                    mediaPlayer.start();
                }catch (IllegalStateException ed){
                    // 播放器状态不对时忽略
                }
            }else{
                createMediaPlayer();
                loadVideo();
            }
        }
    }

    public void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            // The surface field must already hold the texture's Surface here, which is why
            // onSurfaceTextureAvailable assigns it before calling this method.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                    switch (i){
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressBar.setVisibility(View.GONE);
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            break;
                    }
                    // Returning false leaves the info event unhandled; buffering events only
                    // toggle the spinner.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!looping){
                        completionView.setVisibility(VISIBLE);

                    }
                }
            });
            if (looping){
                mediaPlayer.setLooping(true);
            }
            // Every video plays muted, looping or not; any exception during setup is only printed,
            // leaving the player partly configured.
            mediaPlayer.setVolume(0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadVideo() {
        String url = null;
        if (videoUrl != null) {
            url = videoUrl;
            // A cached copy plays from its file URI and needs no spinner; otherwise the remote URL
            // streams and the spinner stays until onPrepared hides it.
            File file = VideoCacheManager.getInstance(NewsApplication.getInstance()).getCachedFile(videoUrl);

            if (file != null) {
                url = Uri.fromFile(file).toString();
                progressBar.setVisibility(View.GONE);
            }else{
                progressBar.setVisibility(View.VISIBLE);
            }
            try {
                completionView.setVisibility(GONE);
                mediaPlayer.setDataSource(url);
                // Preparation runs asynchronously and onPrepared starts playback once it finishes.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        progressBar.setVisibility(GONE);


        // 针对视频大小设置
        int videoWidth = this.mediaPlayer.getVideoWidth();
        int videoHeight = this.mediaPlayer.getVideoHeight();
        // For example, a 1280x720 video gives a ratio of about 1.778, and a 1080x2340 screen gives
        // about 0.462.
        float videoRatio = (float) videoWidth / (float) videoHeight;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float screenRatio = (float) screenWidth / (float) screenHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // A video wider in shape than the screen fills this view's width, so a 1080-pixel-wide
        // view with a 1.778 video gets 1080x607; a narrower video takes the full screen height and
        // a width of screenHeight times its ratio.
        if (videoRatio > screenRatio) {
            params.width = getWidth();
            params.height = (int) (params.width / videoRatio);
        } else {
            params.width = (int) (screenHeight * videoRatio);
            params.height = screenHeight;
        }
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        textureView.setLayoutParams(params);

        mediaPlayer.start();
    }

    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            try {
                // stop and release sit in separate try blocks so that a stop failing in the wrong
                // player state still lets release run; the field is then nulled so the next
                // surface builds a fresh player.
                this.mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Each time the texture becomes available a new player is built and the video reloads from
        // the start, since the previous player was released when the surface was destroyed.
        surface = new Surface(surfaceTexture);
        createMediaPlayer();
        loadVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture. The player and the
        // Surface are released here.
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The completion overlay takes the same layout params so it covers the same area as the
        // view.
        completionView.setLayoutParams(params);
    }
    
}
