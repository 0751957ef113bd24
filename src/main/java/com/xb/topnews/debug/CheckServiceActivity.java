package com.xb.topnews.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.MultiTypeCallback;
import app.check.EchoUrlMapper;
import app.dispatch4.CallbackDispatcher;
import app.image4.DispatchTask;
import app.ui.MultiTargetHandler;
import http.HttpClient;
import mainthread.MainScheduler;
import reactive.Observable;

/**
 * Debug screen of the service check: each API host's echo endpoint is called, each check's result
 * text is appended to one scrolling text view, and mSuccessNum / mErrorNum count the checks that
 * answered and the ones that failed; the counts show once every check is done.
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

        // The list order fixes which host each emitted index stands for.
        List<String> hosts = new ArrayList<>();
        for (String key : HttpClient.HOST_KEYS) {
            hosts.add(DispatchTask.buildHttpsUrl(key));
        }
        // host index -> its echo url -> one check (ServiceCheckCallback); texts and counts on the main thread
        Observable.interval(hosts.size(), 0, 0, TimeUnit.MILLISECONDS)
                .map(new EchoUrlMapper(hosts))
                .flatMap(new MultiTypeCallback(this, 0))
                .observeOn(MainScheduler.get())
                .subscribe(new MultiTargetHandler(this, 0), null, new CallbackDispatcher(this, 0));
    }

    /**
     * Each result goes on its own line; a call made before onCreate built the view does nothing.
     */
    public void showText(String text) {
        if (mTvText == null) {
            return;
        }
        mTvText.append(text);
        mTvText.append("\n");
    }
}
