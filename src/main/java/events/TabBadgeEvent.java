package events;

/**
 * Event posted on the app's event bus: The tab badges (e.g. unread comments) changed and should be shown again.
 */
public final class TabBadgeEvent {
}
