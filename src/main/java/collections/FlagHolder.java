/*
 * Subclass of BaseHolder whose constructors both pass 0 upward, ignoring their argument.
 */
package collections;

public class FlagHolder extends BaseHolder {
    public FlagHolder() {
        super(0);
    }

    public FlagHolder(int i) {
        super(0);
    }
}
