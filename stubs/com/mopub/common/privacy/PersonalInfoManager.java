// Stand-in for the MoPub SDK: PersonalInfoManager, the GDPR consent state. Field and method names are the
// decompiled ones: Ϳ context, ֏ consent status, ՠ last sync time, ԯ consent version, ԩ the stored consent
// data, Ԯ the pending init listener; ԫ(...) whether a consent sync is due, Ԫ() syncs, Ϳ/Ԩ change the
// consent status for a reason.
package com.mopub.common.privacy;

import android.content.Context;
import com.mopub.common.SdkInitializationListener;

public class PersonalInfoManager {
    public static class ConsentData {
        public String identifier;
        public String consentChangeReason;
        public boolean reacquireConsent;
        public String responseString;
        public boolean forceGdprApplies;
        public void save() {}
    }

    public final Context Ϳ;
    public ConsentStatus ֏ = ConsentStatus.UNKNOWN;
    public Long ՠ;
    public String ԯ;
    public final ConsentData ԩ = new ConsentData();
    public SdkInitializationListener Ԯ;

    public PersonalInfoManager(Context context) { this.Ϳ = context; }

    /**
     * Never FALSE here; MoPub's also answers FALSE once the server says GDPR does not apply.
     */
    public Boolean gdprApplies() { return ԩ.forceGdprApplies ? Boolean.TRUE : null; }

    public void forceGdprApplies() { ԩ.forceGdprApplies = true; }

    /** Whether a consent sync is due: never for the stand-in, which has no consent server. */
    public static boolean ԫ(Object status, Object gdprApplies, boolean force, Object lastSync, Object version, String identifier, boolean doNotTrack) {
        return false;
    }

    /** Syncs the consent with the server: there is none, so any pending init listener is released. */
    public void Ԫ() {
        if (Ԯ != null) {
            Ԯ.onInitializationFinished();
            Ԯ = null;
        }
    }

    public void Ϳ(ConsentStatus status, ConsentChangeReason reason) { Ԩ(status, reason.getReason()); }

    public void Ԩ(ConsentStatus status, String reason) {
        ֏ = status;
        ԩ.consentChangeReason = reason;
    }
}
