// Stand-in for the Google IMA SDK internals: zzqc, an immutable empty default (ށ).
package com.google.ads.interactivemedia.v3.internal;

public final class zzqc {
    public static final zzqc ށ = new zzqc();
    private zzqc() {}
}
