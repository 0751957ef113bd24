package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvedor.app.CountdownHandler;
import com.calvedor.app.RemainingTimeListener;

/**
 * The landing page of a floating advert: a web page like WebViewActivity whose page callbacks go
 * to CallbackRouter kind 5, which starts a 40-second countdown (vTimer) once the page shows.
 */
public class FloatAdWebViewActivity extends WebViewActivity implements RemainingTimeListener {
    public TextView vTimer;
    public CountdownHandler mRemainingTimeHandler;

    public static Intent createIntent(Context context, String link, String title, boolean trusted) {
        Intent intent = new Intent(context, FloatAdWebViewActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TRUSTED, trusted);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView exists only after super.onCreate, so the listener is set here.
        webView.setOnActionListener(new CallbackRouter(this, 5));
        vTimer = new TextView(this);
        // The timer stays hidden until the countdown starts.
        vTimer.setVisibility(View.GONE);
        // It sits over the page, in the top end corner of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        ((ViewGroup) findViewById(android.R.id.content)).addView(vTimer, params);
    }

    /** Seconds left of the countdown; the timer hides at zero. */
    @Override
    public void onRemaingTime(long time) {
        // Ticks that arrive after destroy are ignored.
        if (mDestoryed) {
            return;
        }
        // At zero or below, the timer hides and the handler stops so no further ticks come.
        if (time <= 0) {
            vTimer.setVisibility(View.GONE);
            if (mRemainingTimeHandler != null) {
                mRemainingTimeHandler.stop();
            }
            return;
        }
        // time is treated as milliseconds and rounded up to whole seconds: 1001 shows 2, 1000
        // shows 1.
        vTimer.setText(String.valueOf((time + 999) / 1000));
    }

    @Override
    public void onDestroy() {
        // The handler stops before the base teardown, so no tick lands on a destroyed screen.
        if (mRemainingTimeHandler != null) {
            mRemainingTimeHandler.stop();
        }
        super.onDestroy();
    }
}
