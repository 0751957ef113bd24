package reactive;

/**
 * The emitter a stream source pushes into (the same as ResolveCallback, as OnSubscribe sources
 * see it).
 */
public interface Emitter extends ResolveCallback<Object> {
}
