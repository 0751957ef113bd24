package reactive;

/**
 * A stream source written as an anonymous class: subscribe pushes the values into the emitter.
 */
public abstract class RedirectResult<T> implements PlayerPosition<T> {
    /**
     * Redeclared abstract, so every anonymous subclass must supply subscribe.
     */
    @Override
    public abstract void subscribe(ResolveCallback<T> emitter) throws Exception;
}
