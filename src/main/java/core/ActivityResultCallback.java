package core;

import java.util.concurrent.Executor;

/**
 * The executor that the work of a prefetch request runs on.
 */
public final class ActivityResultCallback {
    public final Executor executor;

    public ActivityResultCallback(Executor executor) {
        this.executor = executor;
    }
}
