/*
 * Observers told, with the list position, whenever a VideoPlayer starts playback.
 */
package app.ads;

public interface GlobeVideoListener {
    void onGlobeVideoPlay(int position);// 视频开始播放

    void onRecommendCallback(long arg0, long arg1, long arg2, int arg3, boolean arg4, boolean arg5, int arg6);
}
