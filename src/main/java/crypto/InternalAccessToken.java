/*
 * Immutable value holding an access token, a refresh token, the token lifetime and the client time
 * at issue. equals and hashCode cover all four fields, while toString masks both tokens.
 */
package crypto;

import android.support.v4.media.TextConcat;

import security.RandomProvider;

import java.security.SecureRandom;

public final class InternalAccessToken {
    public final String accessToken;
    public final long expiresInMillis;
    public final long issuedClientTimeMillis;
    public final String refreshToken;

    /**
     * Parameter order differs from field order: lifetime, access token, refresh token, then issue
     * time.
     */
    public InternalAccessToken(long j, String str, String str2, long j2) {
        this.accessToken = str;
        this.expiresInMillis = j;
        this.issuedClientTimeMillis = j2;
        this.refreshToken = str2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || InternalAccessToken.class != obj.getClass()) {
            return false;
        }
        InternalAccessToken internalAccessToken = (InternalAccessToken) obj;
        // Both token strings are dereferenced here and in hashCode, so both tokens are expected to
        // be non-null.
        if (this.expiresInMillis != internalAccessToken.expiresInMillis || this.issuedClientTimeMillis != internalAccessToken.issuedClientTimeMillis || !this.accessToken.equals(internalAccessToken.accessToken)) {
            return false;
        }
        return this.refreshToken.equals(internalAccessToken.refreshToken);
    }

    @Override
    public int hashCode() {
        // Each long is folded by XOR of its high and low halves; for example 2^32+1 gives
        // 0x100000000 ^ 1 = 0x100000000, which casts to int 0.
        int hashCode = ((this.accessToken.hashCode() * 31) + ((int) (this.expiresInMillis ^ (this.expiresInMillis >>> 32)))) * 31;
        long j = this.issuedClientTimeMillis;
        return ((hashCode + ((int) (j ^ (j >>> 32)))) * 31) + this.refreshToken.hashCode();
    }

    @Override
    public String toString() {
        // Tokens are written as '#####', so only the two time values appear in the text.
        StringBuilder sb = new StringBuilder("InternalAccessToken{accessToken='#####', expiresInMillis=");
        SecureRandom random = RandomProvider.secureRandom;
        return TextConcat.ނ(sb.append(this.expiresInMillis).append(", issuedClientTimeMillis="), this.issuedClientTimeMillis, ", refreshToken='#####'}");
    }
}
