package events;

/**
 * Event posted on the app's event bus: The remote config was reloaded; screens re-read the settings they show.
 */
public final class ConfigChangedEvent {
}
