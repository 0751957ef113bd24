package com.xb.topnews.ad.splash;

/**
 * Listener of the splash countdown; DispatchCountDownTimer tells it when the countdown ends.
 */
public interface SplashAdHolder {
    /**
     * The splash countdown has run out.
     */
    void onCountDownFinish();
}
