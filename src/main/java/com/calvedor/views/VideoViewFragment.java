package com.calvedor.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import app.widget.VideoController;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays a web page's video (xblocal://play_video) over a black background. The video can be
 * dragged up or down (TouchScrollView with a DragState): it shrinks and the background fades as it
 * moves; let go far enough and the video leaves the screen, otherwise it springs back.
 */
public class VideoViewFragment extends Fragment {
    public static final String TAG = "VideoViewFragment";
    public static final String ARG_URL = "extra.url";

    public TouchScrollView mTouchScrollView;
    public View vRoot;
    public View vToolBarBack;
    public NiceVideoPlayer mVideoPlayer;
    public VideoController playerController;
    public boolean mDestoryed;
    public int mVideoWidth;
    public int mVideoHeight;

    public static VideoViewFragment newInstance(String url) {
        VideoViewFragment fragment = new VideoViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The scroll view is the dragged surface. Its background colour carries the fade, which
        // backgroundColor reads back.
        mTouchScrollView = new TouchScrollView(getContext(), null);
        mTouchScrollView.setBackgroundColor(Color.BLACK);

        FrameLayout root = new FrameLayout(getContext());
        vRoot = root;
        mTouchScrollView.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mVideoPlayer = new NiceVideoPlayer(getContext());
        root.addView(mVideoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playerController = new VideoController(getContext());
        mVideoPlayer.setController(playerController);
        playerController.setOnClickListener(new VideoFragmentClickListener(this, 0));

        TextView back = new TextView(getContext());
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(22);
        // 12 dp in pixels, for example 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad, pad, pad);
        vToolBarBack = back;
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        back.setOnClickListener(new VideoFragmentClickListener(this, 1));

        // DragState receives the scroll view's touches and drives the shrink and fade.
        mTouchScrollView.setOnSingleTapUpListener(new DragState(this));
        return mTouchScrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a URL the screen closes at once instead of showing an empty player.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (TextUtils.isEmpty(url)) {
            exitPlay();
            return;
        }
        mVideoPlayer.setOnCompletionListener(new VideoFragmentCompletionListener(this));
        mVideoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The size listener is set only once the player is prepared, on the media player
                // that the prepare call hands over.
                mp.setOnVideoSizeChangedListener(new VideoFragmentSizeChangedListener(VideoViewFragment.this));
            }
        });
        mVideoPlayer.֏(url, null);
        mVideoPlayer.start();
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public void setVideoScale(float scale) {
        mVideoPlayer.setScaleX(scale);
        mVideoPlayer.setScaleY(scale);
    }

    /** Puts the video back in place at once: no offset, full size, black background. */
    public void scrollDefault() {
        mTouchScrollView.scrollTo(0, 0);
        mTouchScrollView.setBackgroundColor(Color.BLACK);
        setVideoScale(1f);
        vToolBarBack.setVisibility(View.VISIBLE);
    }

    /** Springs the video back from where it was let go; a faster fling gives a shorter animation. */
    public void scrollDefaultTransition(int velocity) {
        float scale = mVideoPlayer.getScaleX();
        // Alpha is read back from the current background, so the spring starts from the fade the
        // drag left.
        float alpha = Color.alpha(backgroundColor()) / 255f;
        // Faster flings give shorter springs, with a floor of 100 ms. Velocity 1000 gives 200 ms,
        // and 2000 or above gives 100 ms.
        long duration = Math.max(100L, 300L - Math.abs(velocity) / 10L);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scale", scale, 1f),
                PropertyValuesHolder.ofFloat("alpha", alpha, 1f),
                PropertyValuesHolder.ofInt("scrollX", mTouchScrollView.getScrollX(), 0),
                PropertyValuesHolder.ofInt("scrollY", mTouchScrollView.getScrollY(), 0));
        animator.setDuration(duration);
        animator.addUpdateListener(new VideoFragmentScaleAnimatorListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end everything is set exactly to rest, so the last frame leaves no stray
                // offset, scale or fade.
                scrollDefault();
            }
        });
        animator.start();
    }

    /** Lets the video carry on off the screen in the direction it was dragged, then leaves. */
    public void scrollExitTransition() {
        int scrollY = mTouchScrollView.getScrollY();
        // The content height plus the screen height takes the video fully off screen from any
        // starting offset.
        int distance = vRoot.getHeight() + getDisplayHeight();
        // A scroll of 0 or more (content moved up) leaves upward. A negative scroll leaves
        // downward.
        int target = scrollY >= 0 ? distance : -distance;
        float alpha = Color.alpha(backgroundColor()) / 255f;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("scrollY", scrollY, target),
                PropertyValuesHolder.ofFloat("alpha", alpha, 0f));
        animator.setDuration(250L);
        animator.addUpdateListener(new VideoFragmentScrollAnimatorListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The screen closes only after the video has left.
                exitPlay();
            }
        });
        animator.start();
    }

    /** Leaves the small-window mode: the player goes back to its normal place and size. */
    public void exitTinyWindow() {
        mVideoPlayer.playState = NiceVideoPlayer.MODE_NORMAL;
        scrollDefault();
    }

    /** Stops the video and closes the screen that shows it. */
    public void exitPlay() {
        // mVideoPlayer is null before onCreateView, and stop is skipped then.
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
        Activity activity = getActivity();
        // An activity already finishing is not finished again. There is no exit animation, since
        // the video has already left.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private int backgroundColor() {
        // Any background that is not a plain colour counts as opaque black.
        if (mTouchScrollView.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) mTouchScrollView.getBackground()).getColor();
        }
        return Color.BLACK;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video is paused.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The flag is set before the player is released and is never cleared here.
        mDestoryed = true;
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        super.onDestroyView();
    }
}
