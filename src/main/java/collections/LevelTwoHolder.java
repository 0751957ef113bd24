/*
 * Subclass of LevelOneHolder whose constructors both pass 0 upward, ignoring their argument.
 */
package collections;

public class LevelTwoHolder extends LevelOneHolder {

    public LevelTwoHolder() {
        super(0);
    }

    public LevelTwoHolder(int i) {
        super(0);
    }

}
