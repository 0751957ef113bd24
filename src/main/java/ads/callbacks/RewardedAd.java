/*
 * Rewarded ad type; adds nothing to AdLoader's load method.
 */
package ads.callbacks;

public interface RewardedAd extends AdLoader {
}
