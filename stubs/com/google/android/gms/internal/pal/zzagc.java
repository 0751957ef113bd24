// Stand-in for the Google PAL (programmatic access) SDK internals: zzagc, a duration; zza(ms) makes one.
package com.google.android.gms.internal.pal;

public final class zzagc {
    public final long millis;
    private zzagc(long millis) { this.millis = millis; }
    public static zzagc zza(long millis) { return new zzagc(millis); }
}
