/*
 * Listener type held by a pinned banner; its users cast it to NewsFragmentHelper.
 */
package app.widget;

public interface PinBannerListener {
}
