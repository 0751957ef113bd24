/*
 * Callback for an ad view's size changes, clicks and being shown.
 */
package ads.callbacks;

public interface AdViewListener {
    void onSizeChange(int width, int height);
    void onClick();
    void onShow();
}
