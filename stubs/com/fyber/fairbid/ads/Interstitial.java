// Stand-in for Fyber FairBid: Interstitial. a/b/c(placementId) are its internal show/load/request hooks
// (decompiled names); the stand-in keeps the last placement each was called for.
package com.fyber.fairbid.ads;

public final class Interstitial {
    static volatile Integer lastShown, lastLoaded, lastRequested;
    private Interstitial() {}
    public static void a(Integer placementId) { lastShown = placementId; }
    public static void b(Integer placementId) { lastLoaded = placementId; }
    public static void c(Integer placementId) { lastRequested = placementId; }
}
