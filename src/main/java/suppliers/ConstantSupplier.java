package suppliers;

import supply.ValueSupplier;

/**
 * Supplies the same value every time.
 */
public final class ConstantSupplier implements ValueSupplier {
    /**
     * The same reference comes back every time; nothing is copied.
     */
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
