/*
 * Playback events a VideoPlayer sends its bound fragment; onProgress gets duration and position in
 * milliseconds from the progress poll.
 */
package app.ads;

public interface VideoCallback {
    void onProgress(long totalLength, long currPosition);

    void onVideoPlaying();// 视频开始播放

    void onVideoPause();// 视频被暂停

    void onVideoFirstComplete();// 视频第一次播放完成

    void onVideoBufferingPause();// 视频缓冲暂停

    void onVideoBufferingPlaying();// 视频缓冲之后成功播放

    void onVideoError();// 视频报错回调
}
