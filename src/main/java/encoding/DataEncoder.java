package encoding;

import java.io.File;

/**
 * Writes data of a type to a file (e.g. for the disk cache); false when it could not.
 */
public interface DataEncoder {
    /**
     * A false result tells the caller the file was not written.
     */
    boolean encode(Object data, File file, Object options);
}
