/*
 * Frame layout for a video snapshot. Its instance initializer inflates
 * layout_news_video_screenshot into this view and keeps the video container and indicator image as
 * public final fields. The initializer runs after the super constructor, so getContext is ready
 * when the layout is inflated.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.views.article.PlayerEventListener;

public class VideoScreenshotView extends FrameLayout {

    public final FrameLayout videoContainer;
    public final ImageView indicator;

    public void setVideoShareListener(PlayerEventListener listener){

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    {
        View.inflate(getContext(), R.layout.layout_news_video_screenshot, this);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        SimpleDraweeView poster = (SimpleDraweeView) findViewById(R.id.sdv_b_pic);
        TextView durationView = (TextView) findViewById(R.id.tv_duration);
        indicator = (ImageView) findViewById(R.id.video_indicator);
    }

    public VideoScreenshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
