/*
 * Answers every JavaScript alert, confirm, prompt and beforeunload dialog from a WebView by
 * logging the message through MoPubLog and confirming it at once. No dialog is shown, and page
 * scripts continue.
 */
package webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mopub.common.logging.MoPubLog;

public final class AutoConfirmWebChromeClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        // Returning true tells WebView the dialog was handled, so it shows none of its own;
        // confirming releases the waiting script.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull String defaultValue, @NonNull JsPromptResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        // Confirming a beforeunload dialog lets the page navigate away without asking the user.
        result.confirm();
        return true;
    }
}
