package event;

/**
 * Event posted on the app's event bus when the sign-in state is known or changes: whether a user
 * is signed in, and the user (null when signed out or unknown).
 */
public final class LoginStateEvent {
    public final boolean login;
    public final Object user;

    /**
     * This form carries no user even when login is true.
     */
    public LoginStateEvent(boolean login) {
        this.login = login;
        this.user = null;
    }

    /**
     * A null user means signed out.
     */
    public LoginStateEvent(Object user) {
        this.login = user != null;
        this.user = user;
    }
}
