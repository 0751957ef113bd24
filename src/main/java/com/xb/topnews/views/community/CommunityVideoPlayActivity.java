/*
 * Plays a single short video full screen by placing a ShortVideoPlayFragment for the News from
 * createIntent into frameLayout_c. On API 23 and above, it first lays content out under a black
 * status bar.
 */
package com.xb.topnews.views.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.BaseActivity;
import com.xb.topnews.views.shortvideo.ShortVideoPlayFragment;

import app.http.StatusBarUtils;

public class CommunityVideoPlayActivity extends BaseActivity {
    private static final String EXTRA_PLAY_NEWS = "extra.playnews";

    public static Intent createIntent(Context context, News news) {
        Intent intent = new Intent(context, CommunityVideoPlayActivity.class);
        intent.putExtra(EXTRA_PLAY_NEWS, news);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_videoplay_activity);
        // 48 is SOFT_INPUT_ADJUST_NOTHING, so the keyboard does not resize or pan the window.
        getWindow().setSoftInputMode(48);
        if (Build.VERSION.SDK_INT >= 23) {
            // 1280 combines SYSTEM_UI_FLAG_LAYOUT_STABLE and SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, so
            // the layout extends behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(1280);
            int parseColor = Color.parseColor("#000000");
            getWindow().setStatusBarColor(parseColor);
            // The same black is also passed, through withAlpha, to the app's own status bar
            // helper.
            StatusBarUtils.setStatusBarColor(this, AdEventHelper.withAlpha(parseColor));
        }
        // The News extra is read back with getParcelableExtra under the key written in
        // createIntent.
        ShortVideoPlayFragment newInstance = ShortVideoPlayFragment.newInstance((News) getIntent().getParcelableExtra(EXTRA_PLAY_NEWS), 0, false);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.frameLayout_c, newInstance);
        beginTransaction.commit();
    }
}
