// Stand-in for the MoPub SDK: MoPubIdentifier; Ϳ the current id, Ԩ the context, Ԩ(id) stores a new id, Ԫ refreshing
// (the names the decompiled callers use).
package com.mopub.common.privacy;

import android.content.Context;

public class MoPubIdentifier {
    public AdvertisingId Ϳ;
    public final Context Ԩ;
    /** Whether a refresh of the advertising id is running (cleared when it ends). */
    public boolean Ԫ;

    public MoPubIdentifier(Context context) {
        this.Ԩ = context;
        this.Ϳ = AdvertisingId.generateFreshAdvertisingId();
    }

    public void Ԩ(AdvertisingId id) { if (id != null) Ϳ = id; }

    public AdvertisingId getAdvertisingInfo() { return Ϳ; }
}
