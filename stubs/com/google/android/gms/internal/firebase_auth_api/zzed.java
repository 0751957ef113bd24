// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzed.zza, the key template to use.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzed {
    public static final zzed zza = new zzed();
    private zzed() {}
}
