/*
 * A platform CountDownTimer that acts on one of three target kinds chosen by mode: 0 runs a
 * background kill timer for NewsApplication, 1 animates and closes the autoplay prompt of
 * VideoFeedsActivity, and any other value accumulates elapsed time into a TickCountdown under its
 * lock. The target is cast according to mode on every callback, so mode and target type must
 * match.
 */
package com.calvedor.app;

import android.content.Intent;
import android.os.CountDownTimer;

import com.xb.topnews.service.PushService;
import com.xb.topnews.views.article.VideoFeedsActivity;

import app.reward.TickCountdown;

public final class ModeCountDownTimer extends CountDownTimer {
    public final Object target;
    public final long totalMillis;
    public final int mode;

    /**
     * 按模式创建定时器，间隔固定为20毫秒
     */
    public ModeCountDownTimer(Object target, long millisInFuture, long totalMillis, int mode) {
        // Ticks every 20 ms; totalMillis is kept apart from millisInFuture for the progress and
        // elapsed calculations in onTick.
        super(millisInFuture, 20);
        this.mode = mode;
        this.target = target;
        this.totalMillis = totalMillis;
    }

    /**
     * 标准退出
     */
    public ModeCountDownTimer(NewsApplication application, long millisInFuture2) {
        // Runs a fixed 600,000 ms with 10,000 ms ticks; millisInFuture2 becomes the elapsed-time
        // threshold checked on each tick.
        super(600000, 10000);
        mode = 0;
        target = application;
        totalMillis = millisInFuture2;
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                // At the end of the full 600 s the process is killed if the app is still not in
                // the foreground, regardless of the threshold; the push service is started before
                // the kill.
                if (!((NewsApplication)target).isAppInForground()) {
                    // 启动推送服务后结束进程
                    Intent intent = new Intent(((NewsApplication)target), PushService.class);
                    ((NewsApplication)target).startService(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case 1:
                if (!((VideoFeedsActivity)target).mDestoryed) {
                    ((VideoFeedsActivity)target).mCountDownTimer = null;
                    ((VideoFeedsActivity)target).dismissAutoplayPrompt();
                }
                break;
            default:
                // Clears the timer and stopTime under the same lock onTick takes, so the two
                // callbacks never interleave on the shared fields.
                synchronized (((TickCountdown)target).lock) {
                    ((TickCountdown) target).onFinish();
                    ((TickCountdown) target).timer = null;
                    ((TickCountdown) target).stopTime = 0;
                }
                break;
        }

    }

    @Override
    public final void onTick(long timePassed) {
        switch (mode) {
            case 0:
                // onTick receives the time remaining, so 600000 minus it is the time elapsed: with
                // a threshold of 120,000 ms, the first tick at or past 120 s elapsed can kill the
                // process.
                if (600000L - timePassed >= totalMillis) {
                    if (!((NewsApplication)target).isAppInForground()) {
                        // 启动推送服务后结束进程
                        Intent intent = new Intent(((NewsApplication)target), PushService.class);
                        ((NewsApplication)target).startService(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
                break;
            case 1:
                if (!((VideoFeedsActivity)target).mDestoryed) {
                    // Maps elapsed time to a drawable level from 0 to 10000: totalMillis 5000 with
                    // 2000 ms remaining gives 3000 * 10000 / 5000 = 6000; totalMillis must be
                    // non-zero here.
                    int progress = (int) ((totalMillis - timePassed) * 10000 / totalMillis);
                    ((VideoFeedsActivity)target).mRoundProgressBar.setLevel(progress);
                }
                break;
            default:
                synchronized (((TickCountdown)target).lock) {
                    // The first tick, with stopTime 0, adds the time elapsed since this timer
                    // began, e.g. totalMillis 30000 and 29,980 ms remaining adds 20 ms; later
                    // ticks add wall-clock time since the previous tick.
                    if (((TickCountdown)target).stopTime > 0) {
                        ((TickCountdown)target).elapsed += (System.currentTimeMillis() - ((TickCountdown)target).stopTime);
                    } else {
                        ((TickCountdown)target).elapsed += totalMillis - timePassed;
                    }
                    ((TickCountdown)target).stopTime = System.currentTimeMillis();
                    // The target's own millisInFuture decides completion; on reaching it the
                    // target is finished, this timer cancelled and stopTime reset to 0 so a later
                    // run starts in the first-tick branch.
                    if (((TickCountdown) target).elapsed >= ((TickCountdown) target).millisInFuture) {
                        ((TickCountdown) target).onFinish();
                        if (((TickCountdown) target).timer != null) {
                            ((TickCountdown) target).timer.cancel();
                        }
                        ((TickCountdown) target).timer = null;
                        ((TickCountdown) target).stopTime = 0;
                    } else {
                        ((TickCountdown) target).onTick(((TickCountdown) target).millisInFuture, ((TickCountdown) target).elapsed);
                    }
                }
                break;
        }

    }
}
