package ad.listener;

/**
 * The listener a banner view keeps for the ads among its pages (PinnedBannerView.adListener,
 * EntryPagerView.pageCallback). Nothing calls it yet, so it declares no callbacks.
 */
public interface AdListener2 {
}
