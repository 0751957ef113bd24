package disposables;

import reactive.DisposableHandle;

/**
 * A subscription that can be cancelled.
 */
public interface Disposable extends DisposableHandle {
}
