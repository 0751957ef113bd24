package event;

/**
 * Event posted on the app's event bus: The user's channel list changed (added, removed or reordered).
 */
public final class ChannelChangedEvent {
}
