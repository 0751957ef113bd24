// Stand-in for Firebase Auth's bundled crypto (Tink) internals: zzao, a keyset writer over a stream.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.OutputStream;

public final class zzao {
    public final OutputStream stream;
    private zzao(OutputStream stream) { this.stream = stream; }
    public static zzao zza(OutputStream stream) { return new zzao(stream); }
}
