package actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvedor.app.ShareIntents;

import config.RemoteConfig;
import deeplink2.UrlIntentBuilder;

/**
 * Deep-link builder whose kind says which link it serves: kind 7 the app's feedback link (opens the
 * configured feedback page in the app's web view), kind 6 the unfollow link, which opens no screen
 * (the web page's client acts on it).
 */
public final class IntentAction implements UrlIntentBuilder {
    public final int kind;

    public IntentAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent buildIntent(Context context, String[] params) {
        switch (kind) {
            case 7: {
                // A missing or empty feedback_url gives no intent, so the link opens nothing.
                String url = RemoteConfig.getString("feedback_url", null);
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                return ShareIntents.createWebViewIntent(context, null, url, null, true);
            }
            // Every other kind, the unfollow kind 6 among them, builds no intent.
            default:
                return null;
        }
    }
}
