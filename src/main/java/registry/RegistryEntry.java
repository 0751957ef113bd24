package registry;

import encoding.DataEncoder;

/**
 * One registered encoder and the data class it writes.
 */
public final class RegistryEntry {
    public final Class<?> dataClass;
    /**
     * The encoder for values of dataClass, held as the reference given.
     */
    public final DataEncoder encoder;

    public RegistryEntry(Class<?> dataClass, DataEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
