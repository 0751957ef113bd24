package com.xb.topnews.adapter.ad;

/**
 * All times are in milliseconds.
 */
public interface VideoProgressSource {
    // 获取数据更新进度的接口

    /**
     * 获取当前位置。
     *
     * @return 当前播放位置（以毫秒为单位）
     */
    long getCurrentPosition();

    /**
     * 获取总时长。
     *
     * @return 总时长（以毫秒为单位）
     */
    long getDuration();

    /**
     * 更新进度信息。
     *
     * @param currentPosition 当前播放位置（以毫秒为单位）
     * @param duration        总时长（以毫秒为单位）
     */
    void updateProgress(long currentPosition, long duration);
}
