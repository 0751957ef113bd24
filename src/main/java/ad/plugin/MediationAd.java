/*
 * Common contract for one ad instance: AdFactory builds one per network source and AdWrapper
 * implements it for a whole waterfall, so both are loaded, shown and destroyed alike.
 */
package ad.plugin;

public interface MediationAd {

    void loadAd();

    void show();

    void destroy();

    void setListener(AdEventListener adEventListener);

    boolean isAdLoaded();

    /**
     * 广告是否无效。和isAdLoaded是不同的概念，无论loadAd是否成功，内部定义的有效时间到了都视为失效。
     *
     * @return 是否无效
     */
    boolean isAdInvalidated();

    /**
     * 获取实例id
     *
     * @return id
     */
    String getId();

    String getPlacementId();

    /**
     * 获取广告加载开始的系统时间
     *
     * @return 加载广告时的时间
     */
    long getStartLoadTime();

}
