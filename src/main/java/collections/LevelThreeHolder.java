/*
 * Subclass of LevelTwoHolder whose constructors both pass 0 upward, ignoring their argument.
 */
package collections;

public class LevelThreeHolder extends LevelTwoHolder {

    public LevelThreeHolder() {
        super(0);
    }

    public LevelThreeHolder(int i) {
        super(0);
    }
}
