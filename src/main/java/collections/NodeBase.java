package collections;

/**
 * Root of a class chain of this package; like {@link BaseHolder}, its int argument is ignored.
 */
public class NodeBase {
    public NodeBase() {}

    /**
     * The int is ignored; the result equals the no-argument constructor's.
     */
    public NodeBase(int i) {}
}
