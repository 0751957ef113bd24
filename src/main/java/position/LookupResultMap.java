/*
 * Fills, once at class load, an array indexed by LookupResult ordinal holding 1, 2 or 3. A missing
 * constant's NoSuchFieldError is swallowed, so that slot stays 0.
 */
package position;

// Maps LookupResult constants to switch case indexes.
public abstract class LookupResultMap {
    public static final int[] $SwitchMap$position$LookupResult;

    static {
        int[] ordinals = new int[LookupResult.values().length];
        try {
            ordinals[LookupResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LookupResult.NEAREST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LookupResult.MISSING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$position$LookupResult = ordinals;
    }
}
