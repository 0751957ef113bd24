/*
 * Watches the WebView held in an AdRegistry and tears the load down once a page finishes or the
 * registry's own URL fails. Teardown reads the registry's owner as a PendingWebViews, removes the
 * registry from that owner's ArrayList, destroys the WebView in registry.content and cancels the
 * CountDownTimer in registry.timer. With no owner, nothing happens. The remaining overrides only
 * call through to WebViewClient.
 */
package ad.mediation;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.rx.subscribe.AdRegistry;
import com.facebook.PendingWebViews;

import java.net.URLDecoder;
import java.util.ArrayList;

public final class AdWebViewClient extends WebViewClient {

    public final AdRegistry host;

    public AdWebViewClient(AdRegistry adRegistry) {
        host = adRegistry;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Any finished page triggers teardown, whatever its URL.
        super.onPageFinished(view, url);
        AdRegistry registry = host;
        PendingWebViews loader = (PendingWebViews) registry.owner;
        if (loader != null) {
            ArrayList pending = loader.ՠ;
            pending.remove(registry);
            ((WebView) registry.content).destroy();
            CountDownTimer timer = (CountDownTimer) registry.timer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Both URLs are decoded so that an escaped and a plain spelling of the same address
        // compare equal, such as a%20b and "a b". If a string is null or badly escaped, decode
        // throws and the raw value is kept.
        try {
            failingUrl = URLDecoder.decode(failingUrl);
        } catch (Exception e) {
            // ignore
        }
        AdRegistry registry = host;
        String url = (String) registry.url;
        try {
            url = URLDecoder.decode(url);
        } catch (Exception e) {
            // ignore
        }
        // An error for any other URL is ignored, and the WebView and its timer stay alive.
        if (TextUtils.equals(failingUrl, url)) {
            PendingWebViews loader = (PendingWebViews) registry.owner;
            if (loader != null) {
                ArrayList pending = loader.ՠ;
                pending.remove(registry);
                ((WebView) registry.content).destroy();
                CountDownTimer timer = (CountDownTimer) registry.timer;
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
