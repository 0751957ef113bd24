// Stand-in for the Google IMA SDK internals: zzeg, the error reporter (Ϳ reports one event).
package com.google.ads.interactivemedia.v3.internal;

import com.google.ads.interactivemedia.v3.impl.data.zzbk;

public interface zzeg {
    void Ϳ(zzbk report);
}
