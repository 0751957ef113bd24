package com.calvedor.views;

import android.content.Intent;

/**
 * A screen that can start another one for a result and hand that result to a listener
 * (BaseActivity and BaseSwipBackActivity implement it).
 */
public interface ScreenResultHost {

    String getScreenName();

    void setRequestCodeCallback(int requestCode, ActivityResultListener l);

    /**
     * Starts intent and hands the result for requestCode to l.
     */
    void startActivityForResult(Intent intent, int requestCode, ActivityResultListener l);
}
