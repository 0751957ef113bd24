// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzew, the keyset-manager builder. There is no
// Android Keystore behind the stand-in, so zzg() fails with GeneralSecurityException (callers then run
// without a keyset, as they do when crypto setup fails on a device).
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class zzew {
    public zzew zzf(Context context, String keysetName, String prefFileName) { return this; }
    public zzew zzd(zzed template) { return this; }
    public zzew zze(String masterKeyUri) { return this; }
    public zzey zzg() throws GeneralSecurityException, IOException {
        throw new GeneralSecurityException("Android Keystore is not available");
    }
}
