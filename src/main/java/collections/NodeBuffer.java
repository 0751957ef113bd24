/*
 * Subclass of NodeBase whose constructors both pass 0 upward, ignoring their argument.
 */
package collections;

public class NodeBuffer extends NodeBase {

    public NodeBuffer() {
        super(0);
    }

    public NodeBuffer(int i) {
        super(0);
    }

}
