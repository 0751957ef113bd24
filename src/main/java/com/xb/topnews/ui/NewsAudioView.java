/*
 * Audio row that holds a MediaPlayer, a playing animation and a pending request, and tears all
 * three down when it leaves the window. resetPlayback releases the player, stops the animation,
 * clears the start time and restores the idle icon.
 */
package com.xb.topnews.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.thtopnews.app.R;

import request.PendingRequest;

public class NewsAudioView extends LinearLayout {
    public ImageView icon;
    public boolean attached;
    public long startTime;
    public MediaPlayer mediaPlayer;
    public AnimationDrawable animation;
    public PendingRequest pendingRequest;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;

        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        // onPlaybackComplete runs before resetPlayback because the reset zeroes startTime, so a
        // later check would always take the error branch.
        if (mediaPlayer != null) {
            onPlaybackComplete();
        }
        resetPlayback();
    }

    public final void resetPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        startTime = 0;
        icon.setImageResource(R.mipmap.ic_audio_playing_3);
    }

    public final void logUploadEvent(boolean truePlay, int duration) {
        boolean  error = false;
        // A start time of 0, as after a reset, or more than 1,000,000 ms elapsed since it was set
        // both count as an error.
        if (startTime <= 0) {
            error = true;
        } else {
            long now = System.currentTimeMillis();
            if (now - startTime > 1000000L) {
                error = true;
            }
        }
        if (error) {
            StringBuilder sb = new StringBuilder();
            sb.append("uploadEvent, mStartTime error: ").append(startTime);
        }

    }

    public void onPlaybackComplete() {
        logUploadEvent(true, 0);
    }

    protected NewsAudioView() {
        super(null);
    }
}
