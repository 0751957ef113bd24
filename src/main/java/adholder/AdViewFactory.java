package adholder;

/**
 * The factory of the native ad view manager (AdHelper.getNativeAdViewManager, kept as its first):
 * the holders it makes for an ad platform and layout type (1 feed, 2 recommend) are built in
 * AdHelper.obtainAdView.
 */
public interface AdViewFactory {
}
