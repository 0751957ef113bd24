/*
 * Click listener that picks one of two actions by its integer type on an untyped target. Type 0
 * treats the target as a NewsVideoView: it removes the mobile-data prompt view, starts loading the
 * video and stores key.play_video_mobile as true. Any other type forwards the click to a
 * HorizontalSlidingNewsViewHolder's outer listener, passing its content view.
 */
package com.xb.topnews.adapter.news;

import android.view.View;

import prefs.SharedPrefsHelper;

public final class ActionClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                NewsVideoView videoView = (NewsVideoView) target;
                videoView.removeView(videoView.view);
                videoView.view = null;
                videoView.loadVideoUrl();
                SharedPrefsHelper.getInstance(videoView.getContext().getApplicationContext()).context
                        .getSharedPreferences("tempconfig_preferences.xml", 0).edit()
                        .putBoolean("key.play_video_mobile", true).apply();
                break;
            default:
                HorizontalSlidingNewsViewHolder holder = (HorizontalSlidingNewsViewHolder) target;
                holder.mOuterClickListener.onClick(holder.vContent);
                break;
        }
    }
}
