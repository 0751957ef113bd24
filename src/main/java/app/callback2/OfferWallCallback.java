/*
 * Receives offer-wall ready and dismissed notifications, forwarded by CallbackWrapper for kind 0.
 */
package app.callback2;

public interface OfferWallCallback {
    void onDismissed();
    void onReady();
}
