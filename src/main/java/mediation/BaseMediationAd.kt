package mediation

/**
 * The common base of the mediation ads (ad.plugin.BaseAd) under the name the Tapjoy callbacks give it.
 */
typealias BaseMediationAd = ad.plugin.BaseAd
