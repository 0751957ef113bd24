// Stand-in for Fyber FairBid: Rewarded. a/b/c(placementId) are its internal show/load/request hooks
// (decompiled names); the stand-in keeps the last placement each was called for.
package com.fyber.fairbid.ads;

public final class Rewarded {
    static volatile Integer lastShown, lastLoaded, lastRequested;
    private Rewarded() {}
    public static void a(Integer placementId) { lastShown = placementId; }
    public static void b(Integer placementId) { lastLoaded = placementId; }
    public static void c(Integer placementId) { lastRequested = placementId; }
}
