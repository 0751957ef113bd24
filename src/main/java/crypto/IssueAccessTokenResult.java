/*
 * Immutable result that pairs an issued access token with its scope list. equals and hashCode use
 * both parts, and toString masks the token.
 */
package crypto;

import security.RandomProvider;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public final class IssueAccessTokenResult {
    public final InternalAccessToken accessToken;
    public final List scopes;

    public IssueAccessTokenResult(InternalAccessToken internalAccessToken, List list) {
        this.accessToken = internalAccessToken;
        // unmodifiableList wraps without copying, so later changes to the caller's list still show
        // through, and a null list throws NullPointerException.
        this.scopes = Collections.unmodifiableList(list);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IssueAccessTokenResult.class != obj.getClass()) {
            return false;
        }
        IssueAccessTokenResult issueAccessTokenResult = (IssueAccessTokenResult) obj;
        return this.accessToken.equals(issueAccessTokenResult.accessToken)
                && this.scopes.equals(issueAccessTokenResult.scopes);
    }

    @Override
    public int hashCode() {
        // The sum is multiplied by 31 once more after the scopes are added; equal objects still
        // give equal hashes.
        return ((this.accessToken.hashCode() * 31) + this.scopes.hashCode()) * 31;
    }

    @Override
    public String toString() {
        SecureRandom random = RandomProvider.secureRandom;
        StringBuilder sb = new StringBuilder();
        // The token is masked, and idToken is always printed as the literal null.
        sb.append("IssueAccessTokenResult{accessToken=#####, scopes=");
        sb.append(this.scopes);
        sb.append(", idToken=");
        sb.append("null");
        sb.append('}');
        return sb.toString();
    }
}
