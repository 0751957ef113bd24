package adholder;

/**
 * The base of the small Mintegral list-ad holder (ad.listitem.MBridgeSmallHolder). Nothing reads
 * or calls a member of it, so it has none; the feed holders of this package extend
 * ad.listitem.MBridgeNativeAdHolder instead.
 */
public abstract class BaseAdHolder {
}
