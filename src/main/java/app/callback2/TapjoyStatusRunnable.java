/*
 * Performs the final UI step for a Tapjoy offer-wall activity once a placement outcome is known;
 * TapjoyPlacementListener runs it on the UI thread. Modes 0 (no content) and 1 (request failure)
 * show a no-content toast before closing. Mode 2, and any other value, closes without a toast.
 */
package app.callback2;

import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.offerwall.TapjoyOfferWallActivity;

public final class TapjoyStatusRunnable implements Runnable {
    public final TapjoyPlacementListener placementListener;
    public final int mode;

    public TapjoyStatusRunnable(TapjoyPlacementListener tapjoyPlacementListener, int i) {
        this.mode = i;
        this.placementListener = tapjoyPlacementListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TapjoyOfferWallActivity activity = this.placementListener.activity;
                // Every branch checks isDestroyed first, because the runnable may run after the
                // activity was torn down, and in that case it does nothing.
                if (!activity.isDestroyed) {
                    Toast.makeText(activity, R.string.open_offerwall_no_content, Toast.LENGTH_SHORT).show();
                    activity.dismissLoading();
                    activity.finish();
                    return;
                }
                return;

            case 1:
                TapjoyOfferWallActivity activity2 = placementListener.activity;
                if (!activity2.isDestroyed) {
                    Toast.makeText(activity2, R.string.open_offerwall_no_content, Toast.LENGTH_SHORT).show();
                    activity2.dismissLoading();
                    activity2.finish();
                    return;
                }
                return;

            // Reached with mode 2 from onContentShow, once the offer wall is on screen.
            default:
                TapjoyOfferWallActivity activity3 = placementListener.activity;
                if (!activity3.isDestroyed) {
                    activity3.dismissLoading();
                    activity3.finish();
                    return;
                }
                return;
        }
    }
}
