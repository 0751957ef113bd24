// Stand-in for the Google IMA SDK internals: zzoa.Ϳ, the features its native-request API needs.
package com.google.ads.interactivemedia.v3.internal;

import com.google.android.gms.common.Feature;

public final class zzoa {
    public static final Feature[] Ϳ = { new Feature("ima_native_xhr", 1) };
    private zzoa() {}
}
