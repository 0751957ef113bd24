/*
 * Connects the video page's seek bar to the player. Dragging swaps in the seek styling and hides
 * the title, and every progress change updates the seek time text. Releasing the bar seeks the
 * player and posts HideTitleRunnable to restore the normal look.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;
import android.widget.SeekBar;

import com.thtopnews.app.R;

import app.ads.VideoPlayer;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ShortVideoPlayFragment fragment;

    public SeekBarListener(ShortVideoPlayFragment shortVideoPlayFragment) {
        this.fragment = shortVideoPlayFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        fragment.showSeekTimeTv(i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // seekBarTouch stays true from here until the touch ends.
        fragment.seekBarTouch = true;
        fragment.videoTitle.setVisibility(View.GONE);
        fragment.seektimeTv.setVisibility(View.VISIBLE);
        fragment.videoProgressSeekbar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.smallvideo_progress_bg2));
        fragment.videoProgressSeekbar.setThumb(fragment.getResources().getDrawable(R.drawable.shortvideo_seekbar_thumb2));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ShortVideoPlayFragment shortVideoPlayFragment = fragment;
        shortVideoPlayFragment.seekBarTouch = false;

        VideoPlayer player = shortVideoPlayFragment.mYPlayer;
        int progress = seekBar.getProgress();
        // The seek bar progress is a percentage of the duration
        if (player.mediaPlayer != null) {
            // Example: a 60000 ms video at progress 25 seeks to 15000 ms. Without a media player
            // the seek is skipped, but the styling is still reset.
            long seekTo = (long) ((player.mediaPlayer.getDuration() * progress) / 100.0f);
            player.mediaPlayer.seekTo((int) seekTo);
        }
        if (shortVideoPlayFragment.startIcon.getVisibility() == View.VISIBLE) {
            shortVideoPlayFragment.mYPlayer.pause();
        }
        // The 800 ms delay keeps the seek time text on screen briefly after the bar is released.
        shortVideoPlayFragment.videoProgressSeekbar.postDelayed(new HideTitleRunnable(this), 800);
    }
}
