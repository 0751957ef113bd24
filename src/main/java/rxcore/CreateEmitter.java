package rxcore;

import reactive.Emitter;

/**
 * The emitter of a created stream, as its sources see it.
 */
public interface CreateEmitter<T> extends Emitter {
}
