package events;

/**
 * Event posted on the app's event bus: The exit-reward prompt may be shown again.
 */
public final class ExitRewardResetEvent {
}
