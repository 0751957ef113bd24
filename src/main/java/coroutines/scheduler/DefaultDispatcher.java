/*
 * DispatcherBase subclass adding no members; all behavior is inherited.
 */
package coroutines.scheduler;

import coroutines.internal.DispatcherBase;

public final class DefaultDispatcher extends DispatcherBase {
}
