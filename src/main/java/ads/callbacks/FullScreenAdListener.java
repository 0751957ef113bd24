/*
 * Callback for a full-screen ad being shown, failing to show, clicked and closed.
 */
package ads.callbacks;

public interface FullScreenAdListener {
    void onShowError(AdError2 error);
    void onClose();
    void onShow();
    void onClick();
}
