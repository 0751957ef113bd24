/*
 * Runs one of two UI steps on the Ayetstudios offer-wall activity, chosen by mode. Mode 0 hands
 * off to the SDK offer wall and closes the activity without animation; any other value only hides
 * the loading dialog.
 */
package app.callback2;

import com.ayetstudios.publishersdk.AyetSdk;
import com.xb.topnews.offerwall.AyetstudiosOfferWallActivity;

public final class AyetLaunchRunnable implements Runnable {

    public final int mode;
    public final MultiCallback holder;

    public AyetLaunchRunnable(MultiCallback multiCallback, int i) {
        this.mode = i;
        this.holder = multiCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The holder's target must be an AyetstudiosOfferWallActivity, or this cast throws
                // ClassCastException.
                AyetstudiosOfferWallActivity activity = (AyetstudiosOfferWallActivity) this.holder.target;
                activity.dismissLoading();
                AyetSdk.showOfferwall(activity.getApplicationContext());
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            default:
                ((AyetstudiosOfferWallActivity) this.holder.target).dismissLoading();
                return;
        }
    }
}
