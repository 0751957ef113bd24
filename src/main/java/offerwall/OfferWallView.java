package offerwall;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.dispatch5.CallbackDispatcher;
import views.offwall.OfferWallNotifier;

/**
 * The offer wall inside a screen (the offer wall tab): the wall waits for the offer wall router's
 * session and then loads the router's page with the assist parameters (showScene, sourcePage …)
 * in its query. The dispatcher's target is the fragment that shows it.
 */
public final class OfferWallView extends FrameLayout {
    public final CallbackDispatcher dispatcher;
    public final OfferWallNotifier wall;

    public OfferWallView(CallbackDispatcher dispatcher, Map<String, String> assist) {
        // The dispatcher's target must be a Fragment attached to a context, or the cast or the
        // view constructor fails.
        super(((Fragment) dispatcher.target).getContext());
        this.dispatcher = dispatcher;
        // The assist map is copied, so later changes by the caller do not reach the wall; null
        // stays null.
        wall = new OfferWallNotifier(dispatcher, assist == null ? null : new HashMap<>(assist));
        addView(wall, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
