package com.xb.topnews.ui.adfly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.xb.topnews.statsevent.adevent.AdflyPopBean;
import com.xb.usermanager.bean.RegisterBean;

import app.config.AppSettings;
import app.rx.subscribe.AdRegistry;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the ad partner's popup page: asks the partner's server (from the account settings' adfly
 * config, with a signed url) for the popup, and loads its landing page in a web view. The result
 * goes back to the calling page as "show.result" and, on failure, "show.error_tips".
 */
public class AdflyPopupActivity extends Activity {
    public static final String EXTRA_RESULT = "show.result";
    public static final String EXTRA_ERROR_TIPS = "show.error_tips";
    static final String POPUP_PATH = "/popup";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // The landing page may rely on JavaScript.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigation inside this web view instead of opening a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        RegisterBean.AdflyConfig config = AppSettings.getAdflyConfig2();
        // Without a host there is no server to ask; the caller gets show.result false with the
        // tips.
        if (config == null || TextUtils.isEmpty(config.getHost())) {
            finishWithResult(false, "no adfly config");
            return;
        }
        AdRegistry request = new AdRegistry(config.getHost(), POPUP_PATH, config.getKey(), config.getSecret());
        request.putParam(config.getPublisher(), "publisher");
        request.putParam(config.getWidgetid(), "widgetid");
        // The HTTP call cannot run on the main thread; its outcome comes back through
        // runOnUiThread.
        new Thread(() -> loadPopup(request)).start();
    }

    private void loadPopup(AdRegistry request) {
        String landing = null;
        String error = null;
        try {
            Request httpRequest = new Request.Builder().url(request.buildSignedUrl()).build();
            // try-with-resources closes the response and its body on every path.
            try (Response response = new OkHttpClient().newCall(httpRequest).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body can be read only once.
                    AdflyPopBean bean = new Gson().fromJson(response.body().string(), AdflyPopBean.class);
                    landing = bean != null ? bean.getLanding() : null;
                } else {
                    // Reached for a non-2xx status, and also for a success without a body, which
                    // reports its own code.
                    error = "http " + response.code();
                }
            }
        } catch (Exception e) {
            // Any failure, including unparseable JSON, lands here. A null message leaves the tips
            // as "no landing".
            error = e.getMessage();
        }
        final String url = landing;
        final String tips = error != null ? error : "no landing";
        runOnUiThread(() -> {
            // The user may have left while the request ran; a finishing activity is left alone.
            if (isFinishing()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                finishWithResult(false, tips);
            } else {
                mWebView.loadUrl(url);
                // On success the activity stays open showing the page; the result is set but
                // nothing finishes.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, true));
            }
        });
    }

    private void finishWithResult(boolean shown, String errorTips) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, shown);
        if (!shown) {
            // Error tips are sent only with a failed result.
            data.putExtra(EXTRA_ERROR_TIPS, errorTips);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not get that far.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
