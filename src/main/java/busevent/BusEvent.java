package busevent;

/**
 * An event of the app's event bus that a news list subscribes to.
 */
public class BusEvent {
}
