package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * Plays one video URL full screen (opened from web pages through creatIntent); the video stops
 * at its end, and back closes the screen.
 */
public class VideoViewActivity extends BaseActivity {
    public static final String TAG = "VideoViewActivity";
    public static final String EXTRA_URL = "extra.url";

    public NiceVideoPlayer mVideoPlayer;

    public static Intent creatIntent(Context context, String url) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mVideoPlayer = new NiceVideoPlayer(this);
        root.addView(mVideoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        root.setOnClickListener(new SwitchClickListener(this, 1));

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mVideoPlayer.setOnCompletionListener(new VideoActivityCompletionListener(this));
        mVideoPlayer.֏(url, null);
        mVideoPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
        super.onDestroy();
    }
}
