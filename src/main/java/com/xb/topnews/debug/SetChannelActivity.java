package com.xb.topnews.debug;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.check.ChannelDialogClickListener;

/**
 * Debug screen of the channel source: mTvSource shows the chosen source, and tapping it opens a
 * list of SOURCE_LIST to pick another.
 */
public class SetChannelActivity extends AppCompatActivity {
    public static final String[] SOURCE_LIST = {"Organic", "google"};

    public TextView mTvSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mTvSource = new TextView(this);
        // The first source shows until another is picked. Nothing stored is read here, so the
        // screen always opens at SOURCE_LIST[0].
        mTvSource.setText(SOURCE_LIST[0]);
        mTvSource.setOnClickListener(new ChannelDialogClickListener(this));
        layout.addView(mTvSource);
        setContentView(layout);
    }
}
