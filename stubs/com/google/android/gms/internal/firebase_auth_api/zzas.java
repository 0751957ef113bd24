// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzas, an AEAD primitive (zza decrypts).
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public interface zzas {
    byte[] zza(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
