/*
 * Contract for a holder of disposables that can add, remove or delete one, each reporting success
 * as a boolean.
 */
package rx.disposables;

import reactive.DisposableHandle;

public interface DisposableContainer {
    boolean add(DisposableHandle disposable);

    boolean remove(DisposableHandle disposable);

    boolean delete(DisposableHandle disposable);
}
