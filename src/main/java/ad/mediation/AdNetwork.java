/*
 * Lists thirteen ad networks; the value of each constant is its own name in lower case.
 */
package ad.mediation;

/**
 * 广告网络
 */
public enum AdNetwork {

    FACEBOOK("facebook"),
    ADMOB("admob"),
    BAIDU("baidu"),
    APPNEXT("appnext"),
    SHARP("sharp"),
    SUPERADS("superads"),
    MINTEGRAL("mintegral"),
    TAPJOY("tapjoy"),
    UNITY3D("unity3d"),
    APPLOVIN("applovin"),
    FYBER("fyber"),
    POKKT("pokkt"),
    PANGLE("pangle");

    public final String value;

    AdNetwork(String value) {
        this.value = value;
    }

}
