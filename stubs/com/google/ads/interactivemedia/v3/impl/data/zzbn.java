// Stand-in for the Google IMA SDK internals: zzbn, the SDK's init response (enableGks: use the GKS
// cue-point processor).
package com.google.ads.interactivemedia.v3.impl.data;

public class zzbn {
    public boolean enableGks;
}
