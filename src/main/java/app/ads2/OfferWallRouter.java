package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xb.xb_offerwall.WebActivity;

import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import app.callback2.MoreActionType;

/**
 * State of the app's own web offer wall: the offer host it talks to ({@link #endpoint}), the
 * session started for the current user ({@link #sessionToken}) and the page that shows the wall
 * ({@link #offwallUrl}); plus the listeners waiting for the session.
 */
public final class OfferWallRouter {

    /**
     * Volatile so the double-checked lock never hands out a half-built instance.
     */
    private static volatile OfferWallRouter instance;

    public String endpoint;
    public String sessionToken;
    public String offwallUrl;
    public String appId;
    public String userId;
    public String placement;
    public String extra;
    public Object pendingListener;
    public final LinkedList listeners = new LinkedList();

    public static OfferWallRouter getInstance() {
        if (instance == null) {
            synchronized (OfferWallRouter.class) {
                if (instance == null) {
                    instance = new OfferWallRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the session of userId with the publisher appId: the wall's page is the endpoint with
     * the publisher, user, placement (and the extra query, when given) as parameters. Every
     * waiting listener and the given one are told it is ready.
     */
    @SuppressWarnings("unchecked")
    public synchronized void initialize(Context context, String appId, String userId, String placement,
                                        String extra, Object listener) {
        // Kept even when the session cannot start yet.
        this.appId = appId;
        this.userId = userId;
        this.placement = placement;
        this.extra = extra;
        // With no endpoint, app id or user id no session starts; the listener is only parked.
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            // Only one listener can be parked: a different one replaces the earlier.
            if (listener != null && listener != pendingListener) {
                pendingListener = listener;
            }
            return;
        }
        Uri.Builder builder = Uri.parse(endpoint).buildUpon()
                .appendQueryParameter("publisher", appId)
                .appendQueryParameter("userId", userId);
        if (!TextUtils.isEmpty(placement)) {
            builder.appendQueryParameter("placement", placement);
        }
        String url = builder.build().toString();
        if (!TextUtils.isEmpty(extra)) {
            // extra is appended raw, without encoding, e.g. "…?publisher=a&userId=u" with extra
            // "x=1" gives "…?publisher=a&userId=u&x=1".
            url = url + "&" + extra;
        }
        offwallUrl = url;
        // Every successful call starts a new token, even for the same user.
        sessionToken = UUID.randomUUID().toString();
        // Listeners stay after being told, so each later successful call tells them again;
        // contains keeps out duplicates.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (pendingListener != null && !listeners.contains(pendingListener)) {
            listeners.add(pendingListener);
        }
        // The parked listener now sits in listeners, so it is not moved twice.
        pendingListener = null;
        for (Object waiting : listeners) {
            // A listener of neither type is kept but never told.
            if (waiting instanceof MoreActionType.OfferwallListener) {
                ((MoreActionType.OfferwallListener) waiting).onOfferwallReady();
            } else if (waiting instanceof offers.OfferWallListener) {
                ((offers.OfferWallListener) waiting).onReady();
            }
        }
    }

    /** The screen that shows the wall, with params added to its page's query; null without a page. */
    public Intent createIntent(Context context, Map params) {
        // Before the first successful initialize there is no page, so null.
        if (TextUtils.isEmpty(offwallUrl)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(offwallUrl).buildUpon();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // A null value becomes an empty parameter; keys go through String.valueOf.
                builder.appendQueryParameter(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("exra.load_url", builder.build().toString());
        return intent;
    }
}
