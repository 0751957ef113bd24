/*
 * When the future completes, passes its result, cast to DisplayResult, and any throwable to one of
 * two static handlers chosen by the mode given at construction.
 */
package fyberlisteners;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.mediation.MediationManager;

public final class DisplayListener implements SettableFuture.Listener {
    public final int mode;
    public final AdDisplay display;

    public DisplayListener(AdDisplay adDisplay, int n) {
        this.mode = n;
        this.display = adDisplay;
    }

    @Override
    public final void onComplete(Object object, Throwable throwable) {
        // Mode 0 falls through the switch to the AdDisplay handler below it; every other value
        // goes to the MediationManager handler and returns. A null result passes the cast, while
        // any other type throws ClassCastException.
        switch (this.mode) {
            default: {
                AdDisplay adDisplay = this.display;
                MediationManager.a(adDisplay, (DisplayResult)object, throwable);
                return;
            }
            case 0: 
        }
        AdDisplay adDisplay = this.display;
        AdDisplay.Ϳ(adDisplay, (DisplayResult)object, throwable);
    }
}
