// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the IMediaPlayer interface and its listeners.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import java.io.IOException;
import java.util.Map;

/**
 * Declares only part of ijkplayer's IMediaPlayer; the library's interface has more methods.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;
    void prepareAsync();
    void start();
    void pause();
    void stop();
    void reset();
    void release();
    boolean isPlaying();
    void seekTo(long msec);
    long getCurrentPosition();
    long getDuration();
    int getVideoWidth();
    int getVideoHeight();
    void setSurface(Surface surface);
    void setLooping(boolean looping);
    boolean isLooping();
    void setVolume(float left, float right);

    void setOnPreparedListener(OnPreparedListener l);
    void setOnCompletionListener(OnCompletionListener l);
    void setOnErrorListener(OnErrorListener l);
    void setOnInfoListener(OnInfoListener l);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

    interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }
    interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }
    interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra); }
    interface OnInfoListener { boolean onInfo(IMediaPlayer mp, int what, int extra); }
    interface OnVideoSizeChangedListener { void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen); }
    interface OnBufferingUpdateListener { void onBufferingUpdate(IMediaPlayer mp, int percent); }
}
