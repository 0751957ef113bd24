// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer): a FrameLayout video player over IMediaPlayer
// (android.media.MediaPlayer), with the obfuscated member names the decompiled callers use:
// ֏ state, ނ media player, ވ url; ֏(url, headers) set up, ֏() start, ׯ(pos) start at, ֈ()/ԩ() restart,
// ԯ() pause, ԫ() full screen?, Ϳ() playing?, Ԩ() exit full screen, Ԫ() completed?, Ԭ() set up (not idle)?,
// ԭ() playing or buffering?, ՠ() release. u620_2 is its full-screen callback.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.Map;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer, TextureView.SurfaceTextureListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    /** Full-screen callback: Ϳ on entering full screen, Ԩ on leaving it. */
    public interface u620_2 {
        void Ϳ();
        void Ԩ();
    }

    public int ֏ = STATE_IDLE;
    /** The player's mode (one of the MODE_ values), under the name the app's callers read. */
    public int playState = MODE_NORMAL;
    public IMediaPlayer ނ;
    /** The same media player as ނ, under the other names the decompiled callers use. */
    public IMediaPlayer mediaPlayer;
    public IMediaPlayer player;
    public String ވ;
    public boolean continueFromLastPosition = true;
    /** Whether the controller may switch to full screen (the callers turn it off for ads). */
    public boolean ފ = true;

    private Context context;
    private final FrameLayout mContainer;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private View controller;
    private u620_2 videoCallback;
    private Map<String, String> headers;
    private int playerType = TYPE_NATIVE;
    private int mode = MODE_NORMAL;
    private int fullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private long skipToPosition;
    private boolean looping;
    private AudioManager audioManager;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnInfoListener onInfo;

    public NiceVideoPlayer(Context context) { this(context, null); }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xff000000);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContext(Context context) { this.context = context; }
    public FrameLayout getmContainer() { return mContainer; }
    public void setPlayerType(int type) { this.playerType = type; }
    public void setLooping(boolean looping) { this.looping = looping; if (ނ != null) ނ.setLooping(looping); }
    public void setFullScreenOrientation(int orientation) { this.fullScreenOrientation = orientation; }
    /**
     * The callback told when the player leaves (Ϳ) and comes back to (Ԩ) its place in the page.
     * The app hands it either as a u620_2 or as its own listener type with the pair
     * onPlayerDetached/onPlayerAttached or releaseOverlay/showOverlay; those are called by name.
     */
    public void setVideoCallback(Object callback) {
        if (callback == null || callback instanceof u620_2) {
            this.videoCallback = (u620_2) callback;
            return;
        }
        this.videoCallback = new u620_2() {
            @Override public void Ϳ() { callByName(callback, "onPlayerDetached", "releaseOverlay"); }
            @Override public void Ԩ() { callByName(callback, "onPlayerAttached", "showOverlay"); }
        };
    }

    /** The app's controller views are found by the method they have (a stand-in can't name the app's classes). */
    private static void callWith(Object target, String name, Class<?> type, Object arg) {
        if (target == null) return;
        try {
            target.getClass().getMethod(name, type).invoke(target, arg);
        } catch (NoSuchMethodException e) {
            // not a controller that listens
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    private static void callByName(Object target, String... names) {
        for (String name : names) {
            try {
                java.lang.reflect.Method m = target.getClass().getMethod(name);
                m.invoke(target);
                return;
            } catch (NoSuchMethodException e) {
                // try the next name
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    /** Sets the play state and shows it on the controller. */
    private void setState(int state) {
        ֏ = state;
        callWith(controller, "onPlayStateChanged", int.class, state);
    }
    public int getCurrentState() { return ֏; }

    public void setController(View controller) {
        if (this.controller != null) mContainer.removeView(this.controller);
        this.controller = controller;
        callWith(controller, "setNiceVideoPlayer", INiceVideoPlayer.class, this);
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
            mContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) { onCompletion = l; }
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { onError = l; }
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) { onInfo = l; }

    /** Set up: the url to play and its request headers. */
    public void ֏(String url, Map<String, String> headers) {
        this.ވ = url;
        this.headers = headers;
    }

    /** Start from the beginning (or the skip position). */
    public void ֏() { start(); }

    /** Start at the given position. */
    public void ׯ(long position) {
        skipToPosition = position;
        start();
    }

    @Override
    public void start() {
        if (֏ != STATE_IDLE) return;
        if (ނ == null) {
            setMediaPlayer(new AndroidMediaPlayer());
            ނ.setLooping(looping);
        }
        if (audioManager == null) audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        mContainer.removeView(textureView);
        mContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (surfaceTexture != null) openMediaPlayer();
    }

    @Override public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        if (surfaceTexture == null) {
            surfaceTexture = st;
            openMediaPlayer();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }
    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {}
    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture st) { return surfaceTexture == null; }
    @Override public void onSurfaceTextureUpdated(SurfaceTexture st) {}

    private void openMediaPlayer() {
        if (ނ == null || ވ == null) return;
        ނ.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (speed != 1f && mp instanceof AndroidMediaPlayer) ((AndroidMediaPlayer) mp).setSpeed(speed);
            mp.start();
            setState(STATE_PLAYING);
            if (skipToPosition > 0) { mp.seekTo(skipToPosition); skipToPosition = 0; }
            if (onPrepared != null) onPrepared.onPrepared(mp);
        });
        ނ.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETED);
            if (onCompletion != null) onCompletion.onCompletion(mp);
        });
        ނ.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return onError != null && onError.onError(mp, what, extra);
        });
        ނ.setOnInfoListener((mp, what, extra) -> {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(֏ == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(֏ == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
            }
            return onInfo != null && onInfo.onInfo(mp, what, extra);
        });
        try {
            ނ.setDataSource(context != null ? context.getApplicationContext() : getContext(), Uri.parse(ވ), headers);
            if (surface == null) surface = new Surface(surfaceTexture);
            ނ.setSurface(surface);
            ނ.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    private void setMediaPlayer(IMediaPlayer p) {
        ނ = p;
        mediaPlayer = p;
        player = p;
    }

    /** Start at the given position. */
    public void ޢ(int position) { ׯ(position); }

    /** Whether to continue from the last position. */
    public void ޘ(boolean continueFromLast) { continueFromLastPosition = continueFromLast; }

    /** Pause. */
    public void ޠ() { pause(); }

    /** Stops playback; the player stays set up so restart() plays again from the start. */
    public void stop() {
        if (ނ != null && ֏ != STATE_IDLE && ֏ != STATE_PREPARING) {
            ނ.pause();
            ނ.seekTo(0);
        }
        setState(STATE_COMPLETED);
    }

    /** Puts the player in the completed state, as when the video played to the end. */
    public void showCompletion() { setState(STATE_COMPLETED); }

    @Override
    public void restart() {
        if (ނ == null) { start(); return; }
        if (֏ == STATE_PAUSED || ֏ == STATE_BUFFERING_PAUSED || ֏ == STATE_COMPLETED) {
            ނ.start();
            setState(֏ == STATE_BUFFERING_PAUSED ? STATE_BUFFERING_PLAYING : STATE_PLAYING);
        } else if (֏ == STATE_ERROR) {
            ނ.reset();
            setState(STATE_IDLE);
            openMediaPlayer();
        } else if (֏ == STATE_IDLE) {
            start();
        }
    }

    /** Restart (resume). */
    public void ֈ() { restart(); }
    /** Restart (resume). */
    public void ԩ() { restart(); }
    /** Pause. */
    public void ԯ() { pause(); }

    @Override
    public void pause() {
        if (ނ == null) return;
        if (֏ == STATE_PLAYING) { ނ.pause(); setState(STATE_PAUSED); }
        else if (֏ == STATE_BUFFERING_PLAYING) { ނ.pause(); setState(STATE_BUFFERING_PAUSED); }
    }

    @Override public void seekTo(long pos) { if (ނ != null) ނ.seekTo(pos); }

    public boolean isIdle() { return ֏ == STATE_IDLE; }
    public boolean isCompleted() { return ֏ == STATE_COMPLETED; }
    @Override public boolean isPlaying() { return ֏ == STATE_PLAYING; }
    @Override public boolean isPaused() { return ֏ == STATE_PAUSED; }
    @Override public boolean isFullScreen() { return mode == MODE_FULL_SCREEN; }

    /** Full screen? */
    public boolean ԫ() { return isFullScreen(); }
    /** Playing? */
    public boolean Ϳ() { return isPlaying(); }
    /** Exit full screen. */
    public boolean Ԩ() { return exitFullScreen(); }
    /** Completed? */
    public boolean Ԫ() { return isCompleted(); }
    /** Set up (no longer idle)? */
    public boolean Ԭ() { return ֏ != STATE_IDLE; }
    /** Playing or buffering while playing? */
    public boolean ԭ() { return ֏ == STATE_PLAYING || ֏ == STATE_BUFFERING_PLAYING; }

    @Override
    public void enterFullScreen() {
        if (mode == MODE_FULL_SCREEN) return;
        Activity activity = activity();
        if (activity == null) return;
        activity.setRequestedOrientation(fullScreenOrientation);
        ViewGroup content = activity.findViewById(android.R.id.content);
        removeView(mContainer);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mode = MODE_FULL_SCREEN;
        playState = mode;
        if (videoCallback != null) videoCallback.Ϳ();
    }

    @Override
    public boolean exitFullScreen() {
        if (mode != MODE_FULL_SCREEN) return false;
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.removeView(mContainer);
        }
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mode = MODE_NORMAL;
        playState = mode;
        if (videoCallback != null) videoCallback.Ԩ();
        return true;
    }

    private Activity activity() {
        Context c = context != null ? context : getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override public long getDuration() { return ނ != null ? ނ.getDuration() : 0; }
    @Override public long getCurrentPosition() { return ނ != null ? ނ.getCurrentPosition() : 0; }
    @Override public int getMaxVolume() { return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0; }
    @Override public int getVolume() { return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0; }
    @Override public void setVolume(int volume) { if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0); }

    private float speed = 1f;

    /** Playback speed (1 = normal); a player that is not prepared yet gets it once prepared. */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (ނ instanceof AndroidMediaPlayer) ((AndroidMediaPlayer) ނ).setSpeed(speed);
    }

    @Override
    public float getSpeed() { return speed; }

    @Override
    public void releasePlayer() {
        if (ނ != null) { ނ.release(); setMediaPlayer(null); }
        if (textureView != null) mContainer.removeView(textureView);
        if (surface != null) { surface.release(); surface = null; }
        if (surfaceTexture != null) { surfaceTexture.release(); surfaceTexture = null; }
        setState(STATE_IDLE);
    }

    public void release() {
        if (isFullScreen()) exitFullScreen();
        mode = MODE_NORMAL;
        playState = mode;
        releasePlayer();
    }

    public void ՠ() { release(); }
}
