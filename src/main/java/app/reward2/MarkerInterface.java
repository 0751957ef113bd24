package app.reward2;

/**
 * Interface without members, used only as a type marker.
 */
public interface MarkerInterface {
}
