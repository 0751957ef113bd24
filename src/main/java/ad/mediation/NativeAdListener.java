/*
 * Callbacks an SspNativeAd forwards to the screen showing it: loaded, clicked, and error with a
 * code and message.
 */
package ad.mediation;

public  interface NativeAdListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded(SspNativeAd nativeAd);

    /**
     * 点击事件
     */
    void onAdClicked(SspNativeAd nativeAd);

    /**
     * 广告加载失败
     */
    void onError(SspNativeAd nativeAd, int code, String msg);
}
