/*
 * Shows the time left until a reward activity's end timestamp as a minutes:seconds countdown and
 * tells a listener when it expires. Counting runs only while the view is attached: attaching
 * starts a CountDownTimer and detaching cancels it. Each tick recomputes the remaining time from
 * the system clock instead of from the timer, so both the label and the expiry follow the entry's
 * end timestamp.
 */
package com.xb.topnews.views;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xb.topnews.net.bean.RewardActivityEntry;

import java.util.Locale;

/**
 * 活动入口，显示剩余时间倒计时
 */
public class RewardActivityEntryView extends FrameLayout {

    public RewardActivityEntry entry;

    /**
     * 倒计时控件
     */
    public TextView timeView;
    public OnActivityEntryViewListener listener;
    public CountDownTimer timer;

    public boolean attached;

    protected RewardActivityEntryView() {
        super(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // No timer starts once the end time has already passed.
        if (entry != null && System.currentTimeMillis() < entry.getEndTs()) {
            startCountdown(entry.getRestSeconds());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnActivityEntryViewListener(OnActivityEntryViewListener listener) {
        this.listener = listener;
    }

    public final void updateCountdownText() {
        if (entry == null) {
            return;
        }
        // Whole seconds left, truncated: 125.4 s ahead gives 125, shown as "02:05 ". Minutes are
        // not capped at 59, so 3725 s shows "62:05 ".
        int distance = (int) ((entry.getEndTs() - System.currentTimeMillis()) / 1000);
        if (distance <=0){
            timeView.setVisibility(View.GONE);
            return;
        }

        int minutes = distance / 60;
        int seconds = distance % 60;
        
        String str = String.format(Locale.ENGLISH,"%02d:%02d ",minutes,seconds);
        timeView.setText(str);
        timeView.setVisibility(VISIBLE);

    }

    public final void startCountdown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        // Ticking every 500 ms keeps the whole-second label from skipping a second; any earlier
        // timer is cancelled first so only one runs.
        timer = new CountDownTimer(seconds * 1000, 500) {
            public void onTick(long millisUntilFinished) {
                if (!attached) {
                    return;
                }
                updateCountdownText();
                //用系统时间判断是否已到结束时间
                if (entry != null && System.currentTimeMillis() >= entry.getEndTs()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (listener != null) {
                        listener.onEntryExpired();
                    }
                }
            }

            // Runs when the full duration elapses and also notifies the listener.
            public void onFinish() {
                timer = null;
                if (listener != null) {
                    listener.onEntryExpired();
                }
            }
        };
        timer.start();
    }

    public interface OnActivityEntryViewListener {
        void onEntryExpired();
    }
}
