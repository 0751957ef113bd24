// Stand-in for the Google IMA SDK internals: zzsf, a future callback (zza failure, zzb success).
package com.google.ads.interactivemedia.v3.internal;

public interface zzsf<V> {
    void zza(Throwable t);
    void zzb(V value);
}
