// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer): the player contract its controllers use.
package com.xiao.nicevideoplayer;

public interface INiceVideoPlayer {
    void start();
    void restart();
    void pause();
    void seekTo(long pos);
    boolean isPlaying();
    boolean isPaused();
    boolean isFullScreen();
    boolean exitFullScreen();
    void enterFullScreen();
    long getDuration();
    long getCurrentPosition();
    int getMaxVolume();
    int getVolume();
    void setVolume(int volume);
    void releasePlayer();
    void setSpeed(float speed);
    float getSpeed();
}
