package app.account;

/**
 * The account platforms a user can log in or bind with; {@link #value} is the name the backend
 * takes in the "platform" parameter.
 */
public enum LoginPlatform {
    FACEBOOK("facebook"),
    GOOGLE("google"),
    LINE("line"),
    PHONE("phone");

    /**
     * The backend gets these strings, not the constant names.
     */
    public final String value;

    LoginPlatform(String value) {
        this.value = value;
    }
}
