// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzdy.zza() registers the AEAD key types.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public final class zzdy {
    private static volatile boolean registered;
    private zzdy() {}
    public static void zza() throws GeneralSecurityException { registered = true; }
}
