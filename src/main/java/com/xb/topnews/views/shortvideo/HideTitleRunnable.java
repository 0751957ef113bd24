/*
 * Restores the normal look of the video page after a seek: the title is shown, the seek time is
 * hidden, the plain progress drawable is used and there is no thumb. This undoes what
 * SeekBarListener.onStartTrackingTouch sets.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;

import com.thtopnews.app.R;

public final class HideTitleRunnable implements Runnable {
    public final SeekBarListener listener;

    public HideTitleRunnable(SeekBarListener seekBarListener) {
        this.listener = seekBarListener;
    }

    @Override
    public void run() {
        SeekBarListener seekbarListener = listener;
        // It runs 800 ms after the touch ends, so the fragment may already be detached; in that
        // case it does nothing.
        if (seekbarListener.fragment.isAdded()) {
            seekbarListener.fragment.videoTitle.setVisibility(View.VISIBLE);
            seekbarListener.fragment.seektimeTv.setVisibility(View.GONE);
            seekbarListener.fragment.videoProgressSeekbar.setProgressDrawable(seekbarListener.fragment.getResources().getDrawable(R.drawable.smallvideo_progress_bg));
            seekbarListener.fragment.videoProgressSeekbar.setThumb(null);
        }
    }
}
