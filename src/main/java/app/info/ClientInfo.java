/*
 * Holds five values set once in the constructor; enabled is a Boolean, so it may be null.
 */
package app.info;

public final class ClientInfo {
    public final String key;
    public final Boolean enabled;
    public final String title;
    public final String code;
    public final String extra;

    public ClientInfo(String key, Boolean enabled, String title, String code, String extra) {
        this.key = key;
        this.enabled = enabled;
        this.title = title;
        this.code = code;
        this.extra = extra;
    }
}
