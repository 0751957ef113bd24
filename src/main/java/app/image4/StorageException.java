/*
 * An IOException subtype built from a message alone.
 */
package app.image4;

import java.io.IOException;

public final class StorageException extends IOException {
    public StorageException(String message) {
        super(message);
    }
}
