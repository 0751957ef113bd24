package app.format;

/**
 * Format of an ad placement, passed to the ad screens as "EXTRA_AD_FORMAT".
 */
public enum AdFormat {
    OFFER_WALL
}
