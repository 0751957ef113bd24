package processing;

/**
 * The two helpers of a visibility walker: the builder of a pass's root state and the processor
 * that describes one view.
 */
public final class ProcessorPair {
    public final Object builder;
    public final Object processor;

    /**
     * Typed as Object, so nothing here checks what either one is.
     */
    public ProcessorPair(Object builder, Object processor) {
        this.builder = builder;
        this.processor = processor;
    }
}
