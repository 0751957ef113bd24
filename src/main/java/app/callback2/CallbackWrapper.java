/*
 * Routes offer-wall ready and dismissed events to a target chosen by kind. Kind 0 treats target as
 * an OfferWallCallback and skips a null one. Any other kind ignores ready events and passes
 * dismissal to OfferWallNotifier.
 */
package app.callback2;

import views.offwall.OfferWallNotifier;

public final class CallbackWrapper {

    public final int kind;
    public final Object target;

    public CallbackWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private void ignoreEvent(int errorCode, String str) {
    }

    /**
     * The error code and text are not passed on, so kind 0 listeners learn only that the wall is
     * ready.
     */
    public final void notifyReady(int errorCode, String str) {
        switch (this.kind) {
            case 0:
                OfferWallCallback offerWallCallback = (OfferWallCallback) this.target;
                if (offerWallCallback != null) {
                    offerWallCallback.onReady();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void notifyDismissed() {
        switch (this.kind) {
            case 0:
                OfferWallCallback offerWallCallback = (OfferWallCallback) this.target;
                if (offerWallCallback != null) {
                    offerWallCallback.onDismissed();
                    return;
                }
                return;
            default:
                OfferWallNotifier.dismiss((OfferWallNotifier) this.target);
                return;
        }
    }
}
