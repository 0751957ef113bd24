package rxcore;

import reactive.ResolveCallback;

/**
 * The emitter of a created stream, as its sources see it.
 */
public interface CreateEmitter<T> extends ResolveCallback<T> {
}
