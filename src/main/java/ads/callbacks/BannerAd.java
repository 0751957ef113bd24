/*
 * Banner ad type; adds nothing to AdLoader's load method.
 */
package ads.callbacks;

public interface BannerAd extends AdLoader {
}
