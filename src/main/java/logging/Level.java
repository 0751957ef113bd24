package logging;

/** The log level a tag is logged at. */
public enum Level {
    /**
     * The only level; it says the tag's level is not known.
     */
    UNKNOWN
}
