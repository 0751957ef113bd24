package adbase

/**
 * The common base of the mediation ads (ad.plugin.BaseAd) under the name the AppLovin callbacks give it.
 */
typealias BaseAd = ad.plugin.BaseAd
