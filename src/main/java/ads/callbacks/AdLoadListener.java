/*
 * Callback told that an ad load failed, with its error, or succeeded.
 */
package ads.callbacks;

public interface AdLoadListener {
    void onAdLoadFailed(AdLoadError requestError);
    void onAdLoaded(AdLoader ad);
}
