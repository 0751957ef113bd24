package executor;

import reactive.AdVideoPlayerHolder;
import singletons.ExecutorHolder;

/**
 * The scheduler for network reports and other I/O work, off the UI thread.
 */
public final class NetIOTool {
    /**
     * The same object as ExecutorHolder.executorC, read once when this class loads.
     */
    public static final AdVideoPlayerHolder EXECUTOR = ExecutorHolder.executorC;

    private NetIOTool() {
    }
}
