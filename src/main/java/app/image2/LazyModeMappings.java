/*
 * Builds, once at class load, a table from each LazyThreadSafetyMode ordinal to a switch case
 * number: SYNCHRONIZED maps to 1, PUBLICATION to 2 and NONE to 3.
 */
package app.image2;

public abstract class LazyModeMappings {
    // Switch case index for each mode, looked up by ordinal.
    public static final int[] $SwitchMap$app$image2$LazyThreadSafetyMode;

    static {
        // Sized to the enum's current constants, and any constant whose lookup throws
        // NoSuchFieldError keeps slot 0. Example: PUBLICATION has ordinal 1, so slot 1 holds 2.
        int[] ordinals = new int[LazyThreadSafetyMode.values().length];
        try {
            ordinals[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LazyThreadSafetyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$image2$LazyThreadSafetyMode = ordinals;
    }
}
