/*
 * Holds one eagerly created shared instance and no state or methods.
 */
package coroutines.scheduler;

public final class DispatcherHolder {
    public static final DispatcherHolder INSTANCE = new DispatcherHolder();
}
