package transform;

/**
 * Maps one value to another.
 */
public interface Transformer {
    /**
     * No null rule here; each implementation decides what null maps to.
     */
    Object apply(Object value);
}
