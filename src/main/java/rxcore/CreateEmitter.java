package rxcore;

import reactive.Emitter;

/**
 * The emitter of a created stream, as its sources see it.
 */
public interface CreateEmitter<T> extends Emitter {
    /** Same as onNext. */
    default void next(Object value) {
        // Delegates, so an implementation only needs onNext and onComplete.
        onNext(value);
    }

    /** Same as onComplete. */
    default void complete() {
        onComplete();
    }
}
