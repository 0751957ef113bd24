// Stand-in for the Google IMA SDK internals: zzpu.ՠ() makes sure its static defaults are set up.
package com.google.ads.interactivemedia.v3.internal;

public final class zzpu {
    private static volatile boolean ready;
    private zzpu() {}
    public static void ՠ() { ready = true; }
}
