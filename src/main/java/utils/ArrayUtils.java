package utils;

import java.util.Arrays;

/**
 * Array helpers.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Element-wise equality (both null counts as equal). */
    public static boolean isEqual(Object[] a, Object[] b) {
        // Elements are compared with equals, so nested arrays are compared by identity.
        return Arrays.equals(a, b);
    }
}
