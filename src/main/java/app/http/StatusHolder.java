package app.http;

/**
 * One option of the offer SDK's user state: its code (1 third-party params, 2 offer-wall format,
 * 3 fourth-party params, 4 signed request, 5 refreshed user data).
 */
public final class StatusHolder {
    public final int code;

    public StatusHolder(int code) {
        this.code = code;
    }
}
