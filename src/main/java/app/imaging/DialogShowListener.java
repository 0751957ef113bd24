package app.imaging;

import listeners.ActivityRouter;

/**
 * A built token result (made by TokenBuilder.build()): the token, its registration status, the
 * account id, the auth and refresh tokens and when the token expires and was made.
 */
public final class DialogShowListener {
    public final String token;
    public final ActivityRouter registrationStatus;
    public final String accountId;
    public final String authToken;
    public final Long expiresInSecs;
    public final Long tokenCreationEpochInSecs;
    public final String refreshToken;

    public DialogShowListener(String token, ActivityRouter registrationStatus, String accountId, String authToken,
                              Long expiresInSecs, Long tokenCreationEpochInSecs, String refreshToken) {
        this.token = token;
        this.registrationStatus = registrationStatus;
        this.accountId = accountId;
        this.authToken = authToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.refreshToken = refreshToken;
    }
}
