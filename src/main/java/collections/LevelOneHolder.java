/*
 * Subclass of AdVideoHolderRef whose constructors both pass 0 upward, ignoring their argument.
 */
package collections;

public class LevelOneHolder extends AdVideoHolderRef {

    public LevelOneHolder() {
        super(0);
    }

    public LevelOneHolder(int i) {
        super(0);
    }
}
