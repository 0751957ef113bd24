package com.xb.topnews.ad.splash;

/**
 * Marker type; DispatchCountDownTimer casts it to CallbackDispatcher.
 */
public interface SplashAdHolder {
}
