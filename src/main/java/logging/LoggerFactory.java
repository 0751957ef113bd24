package logging;

/**
 * Hands out the logger for a name; the same name gives the same logger.
 */
public interface LoggerFactory {
    /**
     * The same name must give back the same logger instance.
     */
    Logger getLogger(String name);
}
