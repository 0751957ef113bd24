package fyberwall;

import android.content.Intent;
import android.os.Looper;

import com.fyber.ads.ofw.OfferWallActivity;

import java.util.HashMap;

import app.callback2.BaseOfferWallActivity;
import app.format.AdFormat;
import app.http.Fyber;
import app.http.UrlBuilder;
import app.media.Dispatcher;
import app.rx.subscribe.AdRegistry;
import config.FeatureFlags;
import shareexec.ShareExecutor;

/**
 * Kind 1 runs on the worker pool: builds the offer-wall request from the dispatcher's registry
 * (second) and the intent that opens it, then runs kind 0 on the main thread, which starts the
 * intent and closes the requesting screen.
 */
public final class RequestTask implements Runnable {
    public final int kind;
    public final Object first;
    public final BaseOfferWallActivity activity;

    public RequestTask(int kind, Object first, BaseOfferWallActivity activity) {
        this.kind = kind;
        this.first = first;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.startActivity((Intent) first);
            activity.dismissLoading();
            activity.finish();
            activity.overridePendingTransition(0, 0);
            return;
        }
        Dispatcher dispatcher = (Dispatcher) first;
        AdRegistry registry = (AdRegistry) dispatcher.second;
        registry.refresh();
        Intent intent = new Intent(activity, OfferWallActivity.class);
        Boolean closeOnRedirect = null;
        HashMap extras = (HashMap) registry.extras;
        if (extras != null) {
            Object value = extras.get("CLOSE_ON_REDIRECT");
            if (value instanceof Boolean) {
                closeOnRedirect = (Boolean) value;
            }
        }
        intent.putExtra("EXTRA_SHOULD_CLOSE_ON_REDIRECT_KEY", closeOnRedirect);
        ShareExecutor request = (ShareExecutor) registry.shareExecutor;
        if (FeatureFlags.isEmpty((String) request.url)) {
            request.url = ((UrlBuilder) request.urlBuilder).buildUrl();
        }
        intent.putExtra("EXTRA_URL", (String) request.url);
        intent.putExtra("EXTRA_USER_SEGMENTS", (String) ((HashMap) request.headers).get("X-User-Data"));
        intent.putExtra("EXTRA_AD_FORMAT", AdFormat.OFFER_WALL);
        RequestTask open = new RequestTask(0, intent, activity);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            open.run();
        } else {
            Fyber.MAIN_HANDLER.post(open);
        }
    }
}
