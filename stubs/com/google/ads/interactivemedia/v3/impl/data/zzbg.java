// Stand-in for the Google IMA SDK internals: zzbg, the GKS configuration; Ԭ() says whether the native
// XHR bridge is switched off (decompiled name).
package com.google.ads.interactivemedia.v3.impl.data;

public class zzbg {
    public boolean disableNativeXhr;
    public boolean Ԭ() { return disableNativeXhr; }
}
