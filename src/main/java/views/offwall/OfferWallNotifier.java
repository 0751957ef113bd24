/*
 * A frame layout that hosts the offer wall web view, built from the router's configured URL plus
 * the caller's query parameters. Loading starts when the listener or notifyReady fires.
 * Construction also posts a DispatchTask for this view to the main thread. loadOffwallUrl returns
 * at once while webView is set, so repeated ready signals create at most one web view until
 * dismiss removes it.
 */
package views.offwall;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.TextConcat;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.calvedor.views.TabOffwallFragment;

import java.util.HashMap;
import java.util.Set;

import app.ads2.OfferWallRouter;
import app.callback2.CallbackWrapper;
import app.dispatch3.DispatchTask;
import app.dispatch5.CallbackDispatcher;
import offers.OfferWallListener;

public final class OfferWallNotifier extends FrameLayout {
    public OfferWallWebLayout webView;
    public final HashMap params;
    public final CallbackDispatcher fragment;
    public final CallbackWrapper loadTask = new CallbackWrapper(this, 1);
    /** Told by the offer wall router once a session is ready; then the wall loads its page. */
    public final OfferWallListener listener = () -> loadOffwallUrl(this);

    public OfferWallNotifier(CallbackDispatcher fragment, HashMap params) {
        super(((TabOffwallFragment) fragment.target).getContext());
        this.fragment = fragment;
        this.params = params;

        // Posting to the main looper runs the task on the UI thread after the constructor has
        // returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DispatchTask(this, 14));
    }

    /** The offer wall tab this wall sits in. */
    public TabOffwallFragment getOwnerFragment() {
        return (TabOffwallFragment) fragment.target;
    }

    /** The session is ready: the wall loads its page. */
    public static void notifyReady(OfferWallNotifier wall) {
        loadOffwallUrl(wall);
    }

    /** The wall was dismissed: its web view is taken off, so the next ready loads the page again. */
    public static void dismiss(OfferWallNotifier wall) {
        if (wall.webView == null) {
            return;
        }
        wall.removeView(wall.webView);
        wall.webView = null;
    }

    public static void loadOffwallUrl(OfferWallNotifier wall) {
        // A web view already exists, so this ready signal is ignored.
        if (wall.webView != null) {
            return;
        }
        OfferWallRouter router = OfferWallRouter.getInstance();
        String completeUrl;
        // With no configured base URL the result is null and nothing is loaded.
        if (TextUtils.isEmpty(router.offwallUrl)) {
            completeUrl = null;
        } else {
            // Append the query parameters to the configured offer wall URL
            StringBuilder builder = new StringBuilder(router.offwallUrl);
            HashMap params = wall.params;
            if (params != null) {
                // A '?' is added only if the base has none. Each pair is then preceded by '&'
                // unless the builder already ends in '?' or '&'. For example, base "/wall" with
                // a=1 and b=2 gives "/wall?a=1&b=2", and base "/wall?x=0" with a=1 gives
                // "/wall?x=0&a=1". Pair order follows HashMap iteration.
                if (!router.offwallUrl.contains("?")) {
                    builder.append("?");
                }
                for (String key : (Set<String>) params.keySet()) {
                    if (!builder.toString().endsWith("?") && !builder.toString().endsWith("&")) {
                        TextConcat.ލ(builder, "&", key, "=");
                        builder.append((String) params.get(key));
                        continue;
                    }
                    builder.append(key);
                    builder.append("=");
                    builder.append((String) params.get(key));
                }
            }
            completeUrl = builder.toString();
        }
        if (TextUtils.isEmpty(completeUrl)) {
            return;
        }
        CallbackDispatcher fragment = wall.fragment;
        // Without a context no web view can be built, so loading stops; webView stays null, which
        // lets a later ready signal try again.
        if (((TabOffwallFragment) fragment.target).getContext() == null) {
            return;
        }
        wall.webView = new OfferWallWebLayout(fragment, completeUrl);
        // The -1 width and height are MATCH_PARENT, so the web view fills the frame.
        wall.addView(wall.webView, new FrameLayout.LayoutParams(-1, -1));
    }
}
