package app.media;

/** Supplies a fresh, empty container for results to be collected into. */
public interface CommentLoadHelper {
    /**
     * Each call gives a new container, so separate collections never share one.
     */
    Object newContainer();
}
