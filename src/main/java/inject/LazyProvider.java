package inject;

import app.di.Provider;
import lazyload.LazyValue;

/**
 * Makes the provider's value on first use (once, also across threads) and keeps it.
 */
public final class LazyProvider implements LazyValue {
    /**
     * A private marker, so a null result is cached like any other value.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider provider;
    private volatile Object instance = UNINITIALIZED;

    public LazyProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    // Dropped after its single call, since it is never needed again.
                    provider = null;
                }
            }
        }
        return result;
    }
}
