package ui;

/**
 * The listener of a pinned banner (the news list's helper, which BaseNewsFragment casts it to):
 * told when the banner closes.
 */
public interface OnPinBannerListener {
    void onClose();
}
