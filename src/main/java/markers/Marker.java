package markers;

/**
 * Marks a Java collection type that Kotlin code sees as read-only.
 */
public interface Marker {
}
