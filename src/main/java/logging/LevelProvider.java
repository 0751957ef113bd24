package logging;

/**
 * Gives the log level of a tag.
 */
public interface LevelProvider {
    /**
     * UNKNOWN is the only level this provider can return.
     */
    Level getLevel(String tag);
}
