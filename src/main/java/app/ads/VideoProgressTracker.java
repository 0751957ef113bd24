/*
 * Handles each progress tick: reports duration and position to the bound fragment and counts
 * passes through the end of the looping video, sending onVideoFirstComplete on the first pass.
 */
package app.ads;

import functional.Condition;
import functional.ValueConsumer;

public final class VideoProgressTracker implements Condition, ValueConsumer {

    // 绑定的播放器实例
    public final VideoPlayer videoPlayer;

    // 构造方法，绑定播放器
    public VideoProgressTracker(VideoPlayer player) {
        this.videoPlayer = player;
    }

    // 判断播放器状态是否有效(是否已绑定播放Fragment)
    @Override
    public final boolean test(Object data) {
        return this.videoPlayer.playFragment != null;
    }

    // 定时接收进度更新信号，更新播放器内部播放进度和状态
    @Override
    public final void accept(Object tick) {
        VideoPlayer player = this.videoPlayer;

        long duration = player.mediaPlayer.getDuration();
        long current = player.mediaPlayer.getCurrentPosition();

        player.playFragment.onProgress(duration, current);

        // A pass counts when the position is within 200 ms of the end and still moving forward.
        // For example, with duration 10000, a last position of 9700 and a current position of 9850
        // counts, while a paused player stuck at 9850 does not.
        boolean isCompletedOnce = Math.abs(duration - current) < 200 && current > player.lastPosition;
        if (isCompletedOnce) {
            player.completionCount++;
        }

        player.lastPosition = current;

        // Fires once, on the tick that counts the first completion.
        if (isCompletedOnce && player.completionCount == 1) {
            if (player.playFragment != null) {
                player.playFragment.onVideoFirstComplete();
            }
        }
    }
}
