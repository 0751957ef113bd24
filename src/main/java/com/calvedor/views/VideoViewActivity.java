package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * Plays one video URL full screen (opened from web pages through creatIntent) in a
 * VideoViewFragment; the video stops at its end, and back closes the screen.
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
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to play, so the screen closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // the video shows in VideoViewFragment: drag it away or tap its back to leave
        if (savedInstanceState == null) {
            // This runs only on a fresh start. After recreation the fragment manager restores the
            // fragment, and adding it again would stack a second player.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VideoViewFragment.newInstance(url), VideoViewFragment.TAG).commit();
        }
    }
}
