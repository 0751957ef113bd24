// Stand-in for the MoPub SDK: AdvertisingId; ՠ the advertising id, ֈ MoPub's own id, ֏ do-not-track
// (the names the decompiled callers read).
package com.mopub.common.privacy;

import java.io.Serializable;
import java.util.UUID;

public class AdvertisingId implements Serializable {
    public final String ՠ;
    public final String ֈ;
    public final boolean ֏;

    public AdvertisingId(String advertisingId, String mopubId, boolean doNotTrack) {
        this.ՠ = advertisingId;
        this.ֈ = mopubId;
        this.֏ = doNotTrack;
    }

    public static AdvertisingId generateFreshAdvertisingId() {
        return new AdvertisingId("", UUID.randomUUID().toString(), false);
    }

    public boolean isDoNotTrack() { return ֏; }
    public String getIdentifier(boolean consented) { return consented && !֏ && ՠ != null && !ՠ.isEmpty() ? ՠ : "mopub:" + ֈ; }
}
