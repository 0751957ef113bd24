package consumers;

/**
 * Takes each value of a TaskChain.
 */
public interface ResultConsumer<T> {
    /**
     * Called once per value; may throw any checked exception.
     */
    void accept(T value) throws Exception;
}
