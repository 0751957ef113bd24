package history;

/**
 * The screen a list adapter's rows belong to, kept for the adapter.
 */
public final class BaseHolder {
    public final Object owner;

    public BaseHolder(Object owner) {
        this.owner = owner;
    }
}
