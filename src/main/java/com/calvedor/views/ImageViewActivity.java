package com.calvedor.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.ImageViewPager;

/**
 * Full-screen viewer of an article's pictures: swipe between them, drag one up or down to close
 * (ImageViewPager with a DragState, see ImageViewGestureListener).
 */
public class ImageViewActivity extends BaseActivity {
    public static final String EXTRA_CHANNEL = "extra.channel";
    public static final String EXTRA_NEWS = "extra.news";
    public static final String EXTRA_IMAGES = "extra.images";
    public static final String EXTRA_INDEX = "extra.index";

    public Channel mChannel;
    public News mNews;
    public String[] mImages;
    public ImageViewPager mViewPager;
    public ImagePagerAdapter mPagerAdapter;
    public int mPagerScrollState;
    public View vRoot;
    public View vAppbar;
    public View vBottomView;
    private TextView tvIndex;
    private DragState mDragState;

    public static Intent createIntent(Context context, Channel channel, News news, String[] images, int index) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_NEWS, news);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_INDEX, index);
        // The content id also goes in a separate "extras" bundle; with no article that bundle is
        // empty.
        Bundle extras = new Bundle();
        if (news != null) {
            extras.putLong("extra.content_id", news.getContentId());
        }
        intent.putExtra("extras", extras);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Intent intent = getIntent();
        mChannel = intent.getParcelableExtra(EXTRA_CHANNEL);
        mNews = intent.getParcelableExtra(EXTRA_NEWS);
        mImages = intent.getStringArrayExtra(EXTRA_IMAGES);
        // Missing images make an empty viewer rather than leaving a null array.
        if (mImages == null) {
            mImages = new String[0];
        }
        // The index is clamped to 0..length-1: 7 with 5 images gives 4 and -2 gives 0. With no
        // images the bound is -1, and max lifts it to 0.
        int index = Math.max(0, Math.min(intent.getIntExtra(EXTRA_INDEX, 0), mImages.length - 1));

        vRoot = findViewById(R.id.root_view);
        vAppbar = findViewById(R.id.appbar);
        vBottomView = findViewById(R.id.bottom_view);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        mViewPager = (ImageViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImages);
        mViewPager.setAdapter(mPagerAdapter);
        mDragState = new DragState(this);
        // The drag state receives single taps on the pager.
        mViewPager.setOnSingleTapUpListener(mDragState);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerScrollState = state;
            }
        });
        // There is no animation, and selecting page 0 while already on it fires no onPageSelected,
        // so the index is shown directly below.
        mViewPager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        if (tvIndex != null && mImages.length > 0) {
            // The display is one-based: position 0 of 5 reads 1/5.
            tvIndex.setText((position + 1) + "/" + mImages.length);
        }
    }

    /** The drag went far enough: the viewer closes. */
    public void scrollExitTransition() {
        finish();
        // This must come right after finish(): no enter animation, and this screen fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    /** The drag fell short: the picture slides back, fast when it was flung. */
    public void scrollDefaultTransition(int velocity) {
        final int startY = mViewPager.getScrollY();
        final int startX = mViewPager.getScrollX();
        final int restX = mDragState.startX;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        // The speed is compared by its size, so upward and downward flings count alike.
        animator.setDuration(Math.abs(velocity) > 1000 ? 150 : 250);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // f runs from 1 to 0: x returns from the current scroll to startX and y to 0. startY
            // 300 at f 0.5 gives 150.
            mViewPager.scrollTo((int) (restX + (startX - restX) * f), (int) (startY * f));
            // The last frame resets the rest of the viewer state.
            if (f == 0f) {
                scrollDefault();
            }
        });
        animator.start();
    }

    /** Back to the resting state: no offset, full background, bars shown. */
    public void scrollDefault() {
        // The horizontal rest is the drag's startX, not 0, so the pager stays on its page.
        mViewPager.scrollTo(mDragState.startX, 0);
        // Drag mode stays off until a new drag enables it.
        mDragState.dragEnabled = false;
        vRoot.setBackgroundColor(Color.rgb(33, 33, 33));
        vAppbar.setVisibility(View.VISIBLE);
        vBottomView.setVisibility(View.VISIBLE);
    }
}
