/*
 * Creates one shared cached thread pool at class load, with threads from a NamedThreadFactory.
 */
package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.concurrent.NamedThreadFactory;

public abstract class BackgroundExecutor {

    public static final ExecutorService EXECUTOR;

    static {
        EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory(1));
    }

}
