package ad.plugin;

/**
 * 广告的宿主接口。和{@link MediationAd}一起参与广告瀑布流处理的过程。
 */
public interface AdHost {

}
