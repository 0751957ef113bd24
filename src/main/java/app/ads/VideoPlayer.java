/*
 * Plays one short video at a time through a MediaPlayer drawn into a TextureView inside a
 * container. setVideoData attaches the view. When its surface appears, VideoSurfaceListener calls
 * prepare, and VideoPreparedListener then marks the player prepared, calls startIfReady and starts
 * a progress poll. The listener classes read and write this object's public fields directly, so
 * those flags are the state they share. release frees the MediaPlayer and stops the poll, and a
 * later prepare builds a new one on the kept surface.
 */
package app.ads;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xb.topnews.views.shortvideo.ShortVideoPlayFragment;

import java.util.ArrayList;

import rx.internal.ChannelSubscriber;

import rx.disposables.DisposableHelper;

public final class VideoPlayer {
    /** 当前绑定的播放 Fragment */
    public ShortVideoPlayFragment playFragment;

    /** 视频播放容器 */
    public ViewGroup container;
    public TextureView textureView;

    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * Subscription of the progress poll started once the player is prepared; release disposes it.
     */
    public ChannelSubscriber progressSubscription;

    public final Context context;

    public String videoUrl;// 视频URL链接
    public int index;// 当前播放视频位置

    public boolean prepared;
    public boolean surfaceReady;

    public boolean visible;

    public boolean paused;

    public boolean released;
    /**
     * True once the first video frame has rendered; it decides whether startIfReady itself sends
     * onVideoPlaying.
     */
    public boolean playing;
    /**
     * Passes through the end of the looping video, counted by VideoProgressTracker; the first pass
     * triggers onVideoFirstComplete.
     */
    public int completionCount;

    public int bufferProgress;// 视频播放缓冲进度
    public long playStartTime;// 视频开始播放时间
    public long lastPlayStart;
    /**
     * Position from the previous progress tick, compared with the next tick's position to detect
     * the end of the video.
     */
    public long lastPosition;

    public VideoPlayer(Context context) {
        this.context = context;

        this.prepared = false;
        this.surfaceReady = false;
        this.visible = false;
        this.paused = false;
        this.released = false;
        this.playing = false;
        this.completionCount = 0;
    }

    /**
     * Binds the player to a video: its URL, the container the video shows in, the fragment that
     * hears the playback events and the video's position in the list. A TextureView is put into
     * the container; its surface prepares the MediaPlayer once it is available.
     */
    public void setVideoData(String url, FrameLayout videoContainer, ShortVideoPlayFragment fragment, int position) {
        this.videoUrl = url;
        this.container = videoContainer;
        this.playFragment = fragment;
        this.index = position;
        attachTextureView();
    }

    /** Starts playback once the surface, the visibility and the prepared player allow it. */
    public void start() {
        startIfReady();
    }

    /**
     * Called when the video's screen comes back: the TextureView is put back into the container if
     * it was taken out, and a player released with its surface is prepared again.
     */
    public void switchToShortVideoOld() {
        attachTextureView();
        // A surface with no player means release ran while the surface survived, so a fresh player
        // is prepared on it.
        if (this.surface != null && this.mediaPlayer == null) {
            prepare();
        }
    }

    /**
     * Creates the TextureView once and reuses it afterwards; the surface listener it is given is
     * what triggers prepare.
     */
    private void attachTextureView() {
        if (this.container == null) {
            return;
        }
        if (this.textureView == null) {
            this.textureView = new TextureView(this.context);
            this.textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
        }
        if (this.textureView.getParent() != this.container) {
            // A view can have only one parent, so it is removed from any other ViewGroup before
            // being added here.
            if (this.textureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.textureView.getParent()).removeView(this.textureView);
            }
            this.container.addView(this.textureView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * All five gates must hold; if any fails the call does nothing, and a later call such as the
     * one from VideoPreparedListener has to retry.
     */
    public void startIfReady() {
        if (!this.surfaceReady) return;
        if (!this.visible) return;
        if (!this.prepared) return;
        if (this.paused) return;
        if (this.released) return;

        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On the first start playing is still false, so the fragment hears onVideoPlaying from
        // VideoInfoListener when the first frame renders; if playing is already true, this call
        // sends it.
        if (this.playFragment != null && this.playing) {
            this.playFragment.onVideoPlaying();
        }

        // Every GlobeVideoListener in the shared list hears the index; an exception, such as an
        // element of the wrong type, ends the loop for the remaining listeners and is only
        // printed.
        MultiTypeCallback callback = MultiTypeCallback.getListInstance();
        int currentIndex = this.index;
        try {
            ArrayList listeners = (ArrayList) callback.target;
            for (Object obj : listeners) {
                GlobeVideoListener listener = (GlobeVideoListener) obj;
                listener.onGlobeVideoPlay(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new MediaPlayer on the current surface and starts asynchronous preparation; until
     * VideoPreparedListener runs, prepared and playing stay false.
     */
    public void prepare() {
        try {
            this.playing = false;
            this.prepared = false;
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.reset();
            // With looping on, the player restarts at the end instead of completing, which is why
            // completion is detected from polled positions.
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.setSurface(this.surface);

            com.google.android.material.datepicker.AppEventSession infoUploadModule = new com.google.android.material.datepicker.AppEventSession(this.context);
            // The URL passes through an AppEventSession built on the context, and the string it
            // returns, not the raw URL, becomes the data source.
            String proxyUrl = infoUploadModule.Ԫ(this.videoUrl);
            this.mediaPlayer.setDataSource(proxyUrl);
            this.mediaPlayer.prepareAsync();

            System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        this.mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
        this.mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        this.mediaPlayer.setOnCompletionListener(new VideoCompletionListener());
        this.mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
    }

    /**
     * Sends onVideoPause even when no MediaPlayer exists; the paused flag is left unchanged.
     */
    public void pause() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }
            VideoCallback callback = this.playFragment;
            if (callback != null) {
                callback.onVideoPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting mediaPlayer to null is what switchToShortVideoOld reads as released.
     */
    public void release() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            // The poll is disposed because VideoProgressTracker reads mediaPlayer on every tick,
            // and that field is now null.
            if (this.progressSubscription != null && !this.progressSubscription.isDisposed()) {
                ChannelSubscriber sub = this.progressSubscription;
                sub.getClass();
                DisposableHelper.dispose(sub);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
