/*
 * Subclass of NodeBuffer whose constructors both pass 0 upward, ignoring their argument.
 */
package collections;

public class LinkedNodeBuffer extends NodeBuffer {

    public LinkedNodeBuffer() {
        super(0);
    }

    public LinkedNodeBuffer(int i) {
        super(0);
    }
}
