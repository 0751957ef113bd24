/*
 * Reacts to Tapjoy placement events on behalf of a TapjoyOfferWallActivity. A successful request
 * with content waits for onContentReady, which logs an ENTER event under offer-wall id 1 and shows
 * the content; onContentShow then closes the activity. A request with no content, or a failed
 * request, also closes the activity after telling the user. The closing work is posted to the UI
 * thread as a TapjoyStatusRunnable whose mode selects the outcome.
 */
package app.callback2;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.xb.topnews.analytics.event.AnalyticsOfferwall;
import com.xb.topnews.offerwall.TapjoyOfferWallActivity;

import stats.StatsDispatcher;

public final class TapjoyPlacementListener implements TJPlacementListener {

    public final TapjoyOfferWallActivity activity;

    public TapjoyPlacementListener(TapjoyOfferWallActivity tapjoyOfferWallActivity) {
        this.activity = tapjoyOfferWallActivity;
    }

    @Override
    public void onClick(TJPlacement tJPlacement) {
    }

    @Override
    public void onContentDismiss(TJPlacement tJPlacement) {
        String str = this.activity.placementName;
        tJPlacement.getName();
    }

    @Override
    public void onContentReady(TJPlacement tJPlacement) {
        TapjoyOfferWallActivity activity = this.activity;
        String str = activity.placementName;
        tJPlacement.getName();
        StatsDispatcher.track(new AnalyticsOfferwall(1, activity.placementName, AnalyticsOfferwall.Action.ENTER));
        // Showing content leads to onContentShow, which hides the loading dialog and finishes the
        // activity.
        tJPlacement.showContent();
    }

    @Override
    public void onContentShow(TJPlacement tJPlacement) {
        TapjoyOfferWallActivity activity = this.activity;
        String str = activity.placementName;
        tJPlacement.getName();
        activity.runOnUiThread(new TapjoyStatusRunnable(this, 2));
    }

    @Override
    public void onPurchaseRequest(TJPlacement tJPlacement, TJActionRequest tJActionRequest, String str) {
    }

    @Override
    public void onRequestFailure(TJPlacement tJPlacement, TJError tJError) {
        TapjoyOfferWallActivity activity = this.activity;
        String str = activity.placementName;
        String str2 = tJError.message;
        // Mode 1 shows the no-content toast, hides the loading dialog and finishes the activity.
        activity.runOnUiThread(new TapjoyStatusRunnable(this, 1));
    }

    @Override
    public void onRequestSuccess(TJPlacement tJPlacement) {
        TapjoyOfferWallActivity activity = this.activity;
        String str = activity.placementName;
        tJPlacement.getName();
        // When content is available nothing is posted, and the flow continues in onContentReady.
        if (!tJPlacement.isContentAvailable()) {
            activity.runOnUiThread(new TapjoyStatusRunnable(this, 0));
        }
    }

    @Override
    public void onRewardRequest(TJPlacement tJPlacement, TJActionRequest tJActionRequest, String str, int i) {
    }
}
