package collections;

/**
 * Root of a class chain of this package; like {@link BaseHolder}, its int argument is ignored.
 */
public class AdVideoHolderRef {
    public AdVideoHolderRef() {}

    /**
     * The int is dropped; both constructors build the same object.
     */
    public AdVideoHolderRef(int i) {}
}
