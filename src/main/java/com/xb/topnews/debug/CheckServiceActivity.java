package com.xb.topnews.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Debug screen of the service check: each check's result text is appended to one scrolling text
 * view, and mSuccessNum / mErrorNum count the checks that answered and the ones that failed.
 */
public class CheckServiceActivity extends Activity {
    public int mSuccessNum;
    public int mErrorNum;
    public TextView mTvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mTvText = new TextView(this);
        scrollView.addView(mTvText);
        setContentView(scrollView);
    }

    public void showText(String text) {
        if (mTvText == null) {
            return;
        }
        mTvText.append(text);
        mTvText.append("\n");
    }
}
