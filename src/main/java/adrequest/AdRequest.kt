package adrequest

/**
 * A pooled ad request (app.adcache.AdRequest2) under the name the frequency code gives it.
 */
typealias AdRequest = app.adcache.AdRequest2
