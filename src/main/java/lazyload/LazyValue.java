package lazyload;

import app.di.Provider;

/**
 * A value made on first use and kept after that.
 */
public interface LazyValue extends Provider {
    /**
     * Every call after the first gives the value made on the first call.
     */
    @Override
    Object get();
}
