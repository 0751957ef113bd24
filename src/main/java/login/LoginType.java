package login;

/**
 * How the user signs in.
 */
public enum LoginType {
    /**
     * The only sign-in type listed.
     */
    FACEBOOK
}
