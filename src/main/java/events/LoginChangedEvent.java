package events;

/**
 * Event posted on the app's event bus: The signed-in user changed (signed in, out or switched).
 */
public final class LoginChangedEvent {
}
