// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzey, an Android-keystore keyset manager.
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zzey {
    public abstract zzs zza();
}
