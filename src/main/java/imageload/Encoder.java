package imageload;

import java.io.File;

import options.Options;

/**
 * Writes data to a file, e.g. for the disk cache; false when it could not.
 */
public interface Encoder {
    /**
     * The result tells whether the file now holds the data.
     */
    boolean writeStreamToFile(Object data, File file, Options options);
}
