package utils;

/**
 * Helpers for String arrays.
 */
public final class StringArrayUtils {

    /**
     * Not instantiable; the class only holds static helpers.
     */
    private StringArrayUtils() {
    }

    /** The elements joined by the separator; a null element is written as "null", a null array as "". */
    public static String join(String[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // The separator goes between elements only, so {"a","b"} with "," gives "a,b", and an
            // empty array gives "".
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }
}
