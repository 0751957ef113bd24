/*
 * Shows a community feed in a swipe-back themed screen by placing a CommunityNewsFragment in
 * frameLayout_c. The fragment gets a fixed channel and the News item passed in through
 * createIntent.
 */
package com.xb.topnews.views.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.CommunityNewsFragment;

public class CommunityFeedsActivity extends BaseActivity {
    private static final String EXTRA_NEWS = "extra.news";

    private Toolbar toolbar;

    /**
     * The News travels as a Parcelable extra and is read back in onCreate with getParcelableExtra.
     */
    public static Intent createIntent(Context context, News news) {
        Intent intent = new Intent(context, CommunityFeedsActivity.class);
        intent.putExtra(EXTRA_NEWS, news);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses the swipe-back theme.
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_community_feeds);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        News news = (News) getIntent().getParcelableExtra(EXTRA_NEWS);
        // A channel with an empty name and the fixed cid "80" is built locally rather than
        // received.
        Channel channel = new Channel();
        channel.setName("");
        channel.setCid("80");
        CommunityNewsFragment communityNewsFragment = CommunityNewsFragment.newInstance(channel, news);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // replace runs on every onCreate, so after recreation a new fragment takes the place of
        // any restored one.
        beginTransaction.replace(R.id.frameLayout_c, communityNewsFragment);
        beginTransaction.commit();
    }
}
