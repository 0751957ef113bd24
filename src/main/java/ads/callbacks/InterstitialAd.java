/*
 * Interstitial ad type; adds nothing to AdLoader's load method.
 */
package ads.callbacks;

public interface InterstitialAd extends AdLoader {
}
