package inject;

import app.di.Provider;

/**
 * Provides the delegate's value, made once on first use (also across threads) and kept.
 */
public final class ScopedProvider implements Factory, Provider {
    /**
     * A private marker, so a null from the delegate is cached too.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider delegate;
    private volatile Object instance = UNINITIALIZED;

    public ScopedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    public static ScopedProvider of(Provider delegate) {
        // Wrapping a ScopedProvider again would add a second cache, so it is returned as is.
        return delegate instanceof ScopedProvider ? (ScopedProvider) delegate : new ScopedProvider(delegate);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    instance = result;
                    // The delegate is released after its one call.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
