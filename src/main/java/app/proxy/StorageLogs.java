/*
 * Holds one static logger, named StorageUtils, for other classes to share.
 */
package app.proxy;

public abstract class StorageLogs {
public static final logging.Logger log = logger.LoggerFactory.getLogger("StorageUtils");
}
