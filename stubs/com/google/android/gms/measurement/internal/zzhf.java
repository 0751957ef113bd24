// Stand-in for Google Analytics for Firebase internals: zzhf.zza maps an app event name to the short
// measurement name; the stand-in knows no short names, so it returns null (callers then use the raw name).
package com.google.android.gms.measurement.internal;

public final class zzhf {
    private zzhf() {}
    public static String zza(String eventName) { return null; }
}
