/*
 * A video controller that adds statistics keyed by the fragment's content id. Entering state 3
 * stamps the start time and opens a read session. stop records the video's duration in whole
 * seconds, the played fraction via updateMaxRatio, and the total played seconds in the
 * ImpressionTracker singleton.
 */
package com.xb.topnews.views.article;

import android.content.Context;

import app.reward.ImpressionTracker;
import app.reward.ReadSessionTracker;
import app.widget.VideoController;

public final class VideoPlayerStatListener extends VideoController {
    public final VideoPlayerFragment fragment;

    public VideoPlayerStatListener(VideoPlayerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(int playerState) {
        super.onStateChanged(playerState);
        if (playerState == 3) {
            // Unlike VideoInfoListener, this sets playingStartTime even if an interval is already
            // running.
            fragment.playingStartTime = System.currentTimeMillis();
            ReadSessionTracker.startReadSession(fragment.mChannel, fragment.mReadSource,
                    fragment.mNews == null ? null : fragment.mNews.getItemType(),
                    fragment.mContentId);
        }
    }


    @Override
    public final void stop() {
        super.stop();
        long currPos = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        // Duration is stored in whole seconds, e.g. 95,500 ms becomes 95.
        ImpressionTracker.getInstance().exposureCounts.put(fragment.mContentId, (int) (duration / 1000));

        // Played fraction is position over duration, e.g. 30,000 of 120,000 ms gives 0.25. A
        // duration of 0 or less gives 0 rather than dividing by it.
        ImpressionTracker.getInstance().updateMaxRatio(fragment.mContentId, duration > 0 ? ((float) currPos / duration) : 0);
        if (fragment.mVideoPlayLogInfo != null) {
            long playTime = fragment.mVideoPlayLogInfo.playTime;
            // Adds the interval still running at stop, without resetting playingStartTime.
            if (fragment.playingStartTime > 0) {
                playTime += System.currentTimeMillis() - fragment.playingStartTime;
            }
            // Total play time is truncated to seconds, e.g. 42,900 ms reports 42.
            ImpressionTracker.getInstance().recordExposure((int) (playTime / 1000), fragment.mContentId);
        }
    }
}
