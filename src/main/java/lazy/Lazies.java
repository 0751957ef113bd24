package lazy;

import java.util.concurrent.Callable;

import app.image2.Lazy;

/**
 * Values made on first use.
 */
public final class Lazies {
    private Lazies() {
    }

    /**
     * A value made by the initializer on first access, once, even when several threads ask at the
     * same time; a failing initializer is tried again on the next access.
     */
    public static Lazy of(Callable<?> initializer) {
        return new Lazy() {
            // volatile so that a thread reading true also sees the value written before it.
            private volatile boolean initialized;
            private Object value;

            @Override
            public Object getValue() {
                if (!initialized) {
                    // Locked on the holder, so only one thread runs the initializer; the others
                    // wait and then see its value.
                    synchronized (this) {
                        if (!initialized) {
                            try {
                                value = initializer.call();
                            } catch (RuntimeException e) {
                                throw e;
                            } catch (Exception e) {
                                // Checked exceptions are wrapped, since getValue declares none.
                                throw new RuntimeException(e);
                            }
                            // Set only after success, so a throw leaves it false and the next
                            // access tries again.
                            initialized = true;
                        }
                    }
                }
                return value;
            }

            @Override
            public boolean isInitialized() {
                return initialized;
            }
        };
    }
}
