// Stand-in for the Google IMA SDK internals: zzls, a native request failure with its error code ՠ.
package com.google.ads.interactivemedia.v3.internal;

public class zzls extends Exception {
    public final int ՠ;
    public zzls(int code) { super("native request failed: " + code); this.ՠ = code; }
}
