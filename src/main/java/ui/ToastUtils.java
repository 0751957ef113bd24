/*
 * The static side funnels every variant into showToast(Context, CharSequence, int), which drops a
 * null context or empty text, reposts itself to the main thread when needed, cancels the previous
 * toast and shows a new one on the application context. An instance keeps target and kind; each
 * callback casts target to ApiCallback or BaseAdLoader and does nothing when it is another type,
 * and getViewState builds a JSON rect from any view.
 */
package ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.TJSetUserIDListener;

import org.json.JSONException;
import org.json.JSONObject;

import ads.loader.BaseAdLoader;
import api.ApiCallback;
import app.net.callback.ResultCallback;

/**
 * Short messages for the user. One toast is reused, so a new message replaces the one showing
 * instead of queuing behind it; calls from other threads are moved to the main thread. The
 * success, error and failure variants differ only in name (they all show the text).
 *
 * An instance is also a small callback whose kind picks its role: 5 passes an account request's
 * answer to an ApiCallback, 6 passes a Mintegral video's events to its ad loader, 12 passes a
 * Tapjoy video's events to its ad loader, 13 takes the Tapjoy user-id answer; getViewState
 * describes a view's place for the viewability report.
 */
public final class ToastUtils implements ResultCallback, InterstitialVideoListener, TJPlacementVideoListener,
        TJSetUserIDListener {
    /**
     * The last toast shown; it is touched only on the main thread, since showToast reposts calls
     * made elsewhere.
     */
    private static Toast sToast;
    /**
     * Bound to the main looper when the class loads, so posts from any thread run there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final int kind;
    /**
     * Receives forwarded events; its runtime type, not kind, decides what each callback does.
     */
    public final Object target;

    public ToastUtils(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * With no target, every forwarding callback does nothing.
     */
    public ToastUtils(int kind) {
        this(null, kind);
    }

    // kind 5: account request answer
    @Override
    public void onSuccess4(Object obj) {
        // instanceof also rules out null, so a missing target silences the answer.
        if (target instanceof ApiCallback) {
            ((ApiCallback) target).onSuccess(obj);
        }
    }

    @Override
    public void onFailure2(int code, String msg) {
        if (target instanceof ApiCallback) {
            ((ApiCallback) target).onFailure(code, msg);
        }
    }

    // kind 6: Mintegral interstitial video events, for its ad loader
    private BaseAdLoader loader() {
        // Null for a null target or one of another type, which every ad callback checks before
        // forwarding.
        return target instanceof BaseAdLoader ? (BaseAdLoader) target : null;
    }

    @Override
    public void onLoadSuccess(String unitId) {
    }

    @Override
    public void onVideoLoadSuccess(String unitId) {
        if (loader() != null) {
            // The loader is passed as the ad itself, as in every ad callback below.
            loader().onAdLoaded(loader());
        }
    }

    @Override
    public void onVideoLoadFail(String message) {
        if (loader() != null) {
            // Failures reach the loader with code -1 and the SDK's message.
            loader().onAdFailed(loader(), -1, message);
        }
    }

    @Override
    public void onAdShow() {
        if (loader() != null) {
            loader().onAdShown(loader());
        }
    }

    @Override
    public void onAdClose(boolean isCompleteView) {
        if (loader() != null) {
            // isCompleteView is not passed on, so a close reports the same whether or not the
            // video played to the end.
            loader().onAdClosed2(loader());
        }
    }

    @Override
    public void onShowFail(String message) {
        if (loader() != null) {
            loader().onAdShowFailed(loader(), -1, message);
        }
    }

    @Override
    public void onVideoAdClicked(String unitId) {
        if (loader() != null) {
            loader().onAdClicked(loader());
        }
    }

    @Override
    public void onVideoComplete(String unitId) {
        if (loader() != null) {
            // Completion, not show, reports the impression, so an impression counts only for a
            // video played to the end.
            loader().onAdImpressed(loader());
        }
    }

    @Override
    public void onEndcardShow(String unitId) {
    }

    // kind 12: Tapjoy placement video events, for its ad loader
    @Override
    public void onVideoStart(TJPlacement placement) {
        // Same mapping as above: start is shown, error is show failure with -1, and completion is
        // the impression.
        if (loader() != null) {
            loader().onAdShown(loader());
        }
    }

    @Override
    public void onVideoError(TJPlacement placement, String message) {
        if (loader() != null) {
            loader().onAdShowFailed(loader(), -1, message);
        }
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        if (loader() != null) {
            loader().onAdImpressed(loader());
        }
    }

    // kind 13: the Tapjoy user id was set (or not); the offer wall goes on either way
    @Override
    public void onSetUserIDSuccess() {
    }

    @Override
    public void onSetUserIDFailure(String error) {
    }

    /** A view's place on screen for the viewability report: x, y, width, height. */
    public JSONObject getViewState(View view) {
        JSONObject state = new JSONObject();
        Rect r = new Rect();
        // With a null view the rect stays empty, so all four values are 0; otherwise they cover
        // only the visible part of the view.
        if (view != null) {
            view.getGlobalVisibleRect(r);
        }
        try {
            state.put("x", r.left);
            state.put("y", r.top);
            state.put("width", r.width());
            state.put("height", r.height());
        } catch (JSONException e) {
        }
        return state;
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        // A null context or null or zero-length text returns quietly, before any thread hop.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Off the main thread, the same call is posted and runs later with the same arguments, so
        // the caller never waits for the toast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text, duration);
                }
            });
            return;
        }
        // The application context keeps the toast from holding an activity that may finish while
        // it shows; the given context is the fallback when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Cancelling first makes new text replace the old one at once instead of waiting for it to
        // time out.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(app, text, duration);
        sToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            // getString runs on the calling thread, so an unknown resId throws
            // Resources.NotFoundException here, before any thread hop.
            showToast(context, context.getString(resId), duration);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        // Every variant without a duration argument uses Toast.LENGTH_SHORT.
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        // This and the other aliases below only forward, so the toast looks and behaves the same
        // whichever name is called.
        showToast(context, text, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastResId(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccess(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showSuccessToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showError(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showErrorToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showFailure(Context context, int resId) {
        showToast(context, resId);
    }
}
