package registry;

import java.io.IOException;

/**
 * The outcome of a load: the error it ended with, or null when it went well.
 */
public final class LoadResult {
    /**
     * Public and mutable, so the outcome can be set after construction; null means success.
     */
    public IOException error;

    public LoadResult() {
    }

    public LoadResult(IOException error) {
        this.error = error;
    }

    public IOException getError() {
        return error;
    }
}
