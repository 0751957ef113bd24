// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzs, a keyset handle (zze gets a primitive,
// zzb the public keyset, zzg writes it), and zza, its equality check of two objects.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.IOException;
import java.security.GeneralSecurityException;

public abstract class zzs {
    public abstract Object zze(Class<?> primitive) throws GeneralSecurityException;
    public abstract zzs zzb() throws GeneralSecurityException;
    public abstract void zzg(zzao writer) throws GeneralSecurityException, IOException;

    /** Whether the two objects are equal (both null counts as equal). */
    public static boolean zza(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
