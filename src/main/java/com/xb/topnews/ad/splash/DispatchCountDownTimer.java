/*
 * Implements one CountDownTimer that serves several unrelated owners. Each constructor fixes the
 * total time, the tick interval and a kind code, and onTick and onFinish switch on that code to
 * change the owner's fields and views. Kind 0 redraws the splash seconds every 50 ms and, at the
 * end, notifies the holder or skips. Kind 1 reports reading time every second, kind 4 runs the
 * rewarded-video countdown with its skip and close icons, kind 3 disposes of a pending web view
 * after two minutes, and kind 5 refreshes. Kinds 2 and 5 have no typed constructor and come only
 * from the general one. No constructor calls start(), so the owner must start the timer.
 */
package com.xb.topnews.ad.splash;

import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;

import com.facebook.PendingWebViews;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.service.LocationTrackerService;
import com.xb.topnews.views.article.NewsDetailActivity;

import java.util.ArrayList;

import app.reward.ImpressionTracker;

import app.ssp.video.AdCountdownTimer;
import app.ssp.video.PlayerInfoListener;

import app.widget.VideoController;

import app.rx.subscribe.AdRegistry;

import app.dispatch5.CallbackDispatcher;

import refresh.AutoRefresher;

/**
 * Countdown timer that dispatches on kind; the target's type must match the kind or the casts in
 * onTick and onFinish fail. Kind 6 and any unknown kind reach the VideoController branch on
 * finish.
 */
public final class DispatchCountDownTimer extends CountDownTimer {
    /**
     * Owner object that the branch for the current kind casts to its expected type.
     */
    public final Object target;
    /**
     * Selects the branch in both callbacks. The typed constructors set 0, 1, 3, 4 or 6.
     */
    public final int kind;

    /**
     * General form, where the caller chooses the kind. Only this constructor can produce kinds 2
     * and 5, and the target must have the type that the chosen branch casts to.
     */
    public DispatchCountDownTimer(Object target, long millisInFuture, long countDownInterval, int kind) {
        super(millisInFuture, countDownInterval);
        this.kind = kind;
        this.target = target;
    }

    /**
     * One-second ticks, so each tick moves the ad timer's elapsedSeconds forward by exactly one
     * second.
     */
    public DispatchCountDownTimer(AdCountdownTimer adTimer, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.kind = 4;
        this.target = adTimer;
    }

    /**
     * A 50 ms interval keeps the shown second within 50 ms of the real boundary. onTick rounds the
     * remaining time up to whole seconds.
     */
    public DispatchCountDownTimer(CountDownView countDownView, long millisInFuture) {
        super(millisInFuture, 50L);
        this.kind = 0;
        this.target = countDownView;
    }

    /**
     * The interval equals the total of two minutes, and kind 3 ignores ticks, so only the single
     * finish matters.
     */
    public DispatchCountDownTimer(AdRegistry adRegistry) {
        super(120000L, 120000L);
        this.kind = 3;
        this.target = adRegistry;
    }

    /**
     * One 3-second period; when it ends, the video controller's top and bottom bars are hidden.
     */
    public DispatchCountDownTimer(VideoController container) {
        super(3000L, 3000L);
        this.kind = 6;
        this.target = container;
    }

    /**
     * Runs for up to 1,000,000 ms (about 16.7 minutes) with one-second ticks, so reading time is
     * reported every second while the activity is resumed.
     */
    public DispatchCountDownTimer(NewsDetailActivity activity) {
        super(1000000L, 1000L);
        this.kind = 1;
        this.target = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0:
                final int defaultState = CountDownView.DEFAULT_STATE;
                final CountDownView countDownView = (CountDownView) this.target;
                final int previousTime = countDownView.remainTime;
                // Rounds up, so 2950 ms gives 3, 2000 ms gives 2 and 40 ms gives 1. The label
                // therefore shows 3, 2, 1 and never 0.
                final int time = (int) Math.ceil(millisUntilFinished / 1000.0F);
                // remainTime is updated even when the result is 0, but the text is only rewritten
                // for positive values, so the label keeps its last positive number.
                if ((countDownView.remainTime = time) > 0) {
                    countDownView.countText.setText(String.valueOf(time));
                }

                break;
            case 1:
                final NewsDetailActivity activity = (NewsDetailActivity) this.target;
                // Exposure is only recorded while the activity is in the resumed state.
                if (activity.mResumed) {
                    // Read time already gathered before the current resume.
                    long shownTs = activity.mResumedTime;

                    long limit = System.currentTimeMillis();
                    final long readTime;
                    // Adds the time since the last resume only when the clock is past mResumeTs;
                    // otherwise only the stored total counts. For example, 30000 stored plus a
                    // resume 5000 ms ago gives 35000, which is reported as 35 seconds.
                    if (limit > activity.mResumeTs) {
                        long resumeTs = activity.mResumeTs;
                        readTime = shownTs + (System.currentTimeMillis() - resumeTs);
                    } else {
                        readTime = shownTs;
                    }

                    // Integer division drops partial seconds, so 35999 ms is reported as 35.
                    ImpressionTracker.getInstance().recordExposure((int) (readTime / 1000L), activity.mContentId);
                }

                return;
            // Kinds 2 and 3 act only when the timer finishes.
            case 2:
                return;
            case 3:
                return;
            case 4:
                final AdCountdownTimer adTimer = (AdCountdownTimer) this.target;
                final int elapsed = adTimer.elapsedSeconds;
                // Caps the count at durationSeconds. With a 15-second ad, later ticks leave it at
                // 15.
                if (elapsed < adTimer.durationSeconds) {
                    adTimer.elapsedSeconds++;
                }

                // Without a tick listener, only the counter advances and the UI is left unchanged.
                if (adTimer.tickListener != null) {
                    final int seconds = adTimer.elapsedSeconds;
                    final PlayerInfoListener listener = (PlayerInfoListener) adTimer.tickListener.target;
                    // UI updates wait until the activity has a media player.
                    if (listener.activity.mMediaPlayer != null) {
                        final SspVideoShowActivity showActivity = listener.activity;
                        // If the playback position equals the one saved on the last tick, playback
                        // has stalled and the loading spinner is shown; if it moved, the spinner
                        // is hidden.
                        if (showActivity.snapPosition == showActivity.mMediaPlayer.getCurrentPosition()) {
                            showActivity.loadProgress.setVisibility(View.VISIBLE);
                        } else {
                            showActivity.loadProgress.setVisibility(View.GONE);
                        }

                        showActivity.snapPosition = showActivity.mMediaPlayer.getCurrentPosition();
                        // Once mTimeCount seconds have passed, the countdown text is swapped for
                        // the jump icon, and the activity handles its clicks.
                        if (seconds >= showActivity.mTimeCount) {
                            showActivity.isTimeUp = true;
                            showActivity.timerTv.setVisibility(View.GONE);
                            showActivity.jumpIcon.setVisibility(View.VISIBLE);
                            showActivity.jumpIcon.setOnClickListener(listener.activity);
                        } else {
                            showActivity.jumpIcon.setVisibility(View.GONE);
                            showActivity.timerTv.setVisibility(View.VISIBLE);
                            // Shows the seconds left, which is the activity's mXbAdTimer duration
                            // minus the elapsed count; for example, 15 − 4 shows 11.
                            showActivity.timerTv.setText(showActivity.getResources().getString(R.string.rewardedvideo_time_tips, showActivity
                                    .mXbAdTimer.durationSeconds -
                                    seconds));
                        }

                        // The close icon follows its own threshold, closeShowTime, separately from
                        // the jump icon; reaching either threshold sets isTimeUp.
                        if (seconds >= showActivity.closeShowTime) {
                            showActivity.isTimeUp = true;
                            showActivity.closeIcon.setVisibility(View.VISIBLE);
                            showActivity.closeIcon.setOnClickListener(listener.activity);
                        } else {
                            showActivity.closeIcon.setVisibility(View.GONE);
                        }
                    }
                }

                return;

            case 5:
                // Kind 5 refreshes on each tick while at least one rounded-up second remains and
                // AdEventHelper.shouldShow approves the refresher's value.
                final int remainSeconds = (int) Math.ceil(millisUntilFinished / 1000.0F);
                if (remainSeconds > 0) {
                    final AutoRefresher refresher = (AutoRefresher) this.target;
                    final String value = refresher.data.value;
                    if (AdEventHelper.shouldShow(refresher.context, value)) {
                        refresher.refresh();
                    }
                }

                return;
            default:
                return;
        }
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                final CountDownView countDownView = (CountDownView) this.target;
                final SplashAdHolder holder = countDownView.countDownTimerListener;
                // A plain holder is told the countdown ended. A CallbackDispatcher holder is
                // unwrapped instead, and its BaseSplashAdFragment target sends onSplashAdSkip if a
                // callback is set. A null holder gets nothing.
                if (holder != null && !(holder instanceof CallbackDispatcher)) {
                    holder.onCountDownFinish();
                } else if (holder != null) {
                    final CallbackDispatcher dispatcher = (CallbackDispatcher) holder;
                    final BaseSplashAdFragment fragment = (BaseSplashAdFragment) dispatcher.target;
                    if (fragment.mOnSplashAdCallback != null) {
                        fragment.mOnSplashAdCallback.onSplashAdSkip();
                    }
                }

                return;
            case 1:
                final NewsDetailActivity activity = (NewsDetailActivity) this.target;
                // Drops the activity's reference to this finished timer.
                activity.mCountDownTimer = null;
                return;
            case 2:
                ((LocationTrackerService) this.target).stopTracking();
                return;
            case 3:
                final AdRegistry adRegistry = (AdRegistry) this.target;
                // With no owner, nothing is removed or destroyed, but the registry's timer
                // reference is still cleared below.
                final PendingWebViews owner = (PendingWebViews) adRegistry.owner;
                if (owner != null) {
                    final ArrayList pending = owner.ՠ;
                    // Removes the registry from the owner's pending list, then destroys its
                    // WebView and cancels the registry's own timer, if it has one.
                    pending.remove(adRegistry);
                    final WebView webView = (WebView) adRegistry.target;
                    webView.destroy();
                    final CountDownTimer timer = (CountDownTimer) adRegistry.timer;
                    if (timer != null) {
                        timer.cancel();
                    }

                    pending.size();
                }

                adRegistry.timer = null;
                return;
            case 4:
                final AdCountdownTimer adTimer = (AdCountdownTimer) this.target;
                // Here tickListener is dereferenced without a check, so a kind 4 timer needs one
                // set before it finishes.
                adTimer.timer = null;
                final PlayerInfoListener listener = (PlayerInfoListener) adTimer.tickListener.target;
                final SspVideoShowActivity showActivity = listener.activity;
                // Shows both jump and close icons whatever the thresholds were; only the jump icon
                // gets its click listener in this branch.
                showActivity.isTimeUp = true;
                showActivity.timerTv.setVisibility(View.GONE);
                showActivity.jumpIcon.setVisibility(View.VISIBLE);
                showActivity.closeIcon.setVisibility(View.VISIBLE);
                showActivity.jumpIcon.setOnClickListener(listener.activity);
                return;
            case 5:
                final AutoRefresher refresher = (AutoRefresher) this.target;
                String str = refresher.data.value;
                // The refresh runs whether or not shouldShow approves.
                if(AdEventHelper.shouldShow(refresher.context,str)) {
                    refresher.refresh();
                }else {
                    refresher.refresh();
                }
                return;

            default:
                ((VideoController) this.target).setTopBottomVisible(false);
                return;
        }
    }

    private final void whileStart(long millis) {
    }

    private final void whileResume(long millis) {
    }

    private final void whilePause(long millis) {
    }

}
