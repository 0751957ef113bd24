/*
 * Vertical, centred view that shows the countdown number above a white skip label. startCountDown
 * writes the starting seconds and starts a DispatchCountDownTimer over that many milliseconds. The
 * fragment reads remainTime through getRemain and cancels the public timer when it pauses.
 */
package com.xb.topnews.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;

public class CountDownView extends LinearLayout {

    public static final int DEFAULT_STATE = 0;

    public final TextView countText;
    public final TextView skipText;
    public int remainTime;
    public CountDownTimer timer;
    /**
     * Listener stored for the countdown; the fragment sets one that skips the splash.
     */
    public SplashAdHolder countDownTimerListener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        countText = new TextView(getContext());
        countText.setTextSize(13);
        countText.setTextColor(Color.WHITE);
        countText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(countText);

        skipText = new TextView(getContext());
        skipText.setTextSize(9);
        skipText.setTextColor(Color.WHITE);
        skipText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(skipText);
        skipText.setText(R.string.guide_skip);
    }

    /**
     * Start {@link CountDownView}
     *
     * @param second second
     */
    public final void startCountDown(int second) {
        countText.setText(String.valueOf(second));
        // Seconds become milliseconds for the timer, for example 5 gives 5000.
        timer = new DispatchCountDownTimer(this, second * 1000);
        timer.start();
    }

    /**
     * Gets the remaining seconds
     *
     * @return seconds
     */
    public int getRemain() {
        // This class never writes remainTime itself, so the value is whatever was last stored in
        // the public field, and 0 if nothing has stored one.
        return remainTime;
    }

    /**
     * Sets Count-down-timer Listener
     *
     * @param countDownTimerListener countDownTimerListener
     */
    public void setCountDownTimerListener(SplashAdHolder countDownTimerListener) {
        this.countDownTimerListener = countDownTimerListener;
    }


}
