package app.offerwall.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Hears what the offer wall's web view does: page loads and errors, progress, titles, file
 * choosers, APK downloads and market links it opened.
 */
public interface WebViewCallback {
    void onPageFinished(String url);

    void onPageError();

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onApkDownload(String url);

    void onMarketOpened(String url);
}
