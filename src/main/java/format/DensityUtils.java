package format;

import java.util.Arrays;
import java.util.Map;

/**
 * Writes one argument of a log message into the message: arrays as their elements in brackets
 * (nested arrays too), other values through toString; an array met again inside itself is written
 * as "[...]" and a failing toString as "[FAILED toString()]".
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static void appendParameter(StringBuilder builder, Object value, Map<Object[], Object> seen) {
        if (value == null) {
            builder.append("null");
        } else if (!value.getClass().isArray()) {
            try {
                builder.append(value.toString());
            } catch (Throwable t) {
                builder.append("[FAILED toString()]");
            }
        } else if (value instanceof boolean[]) {
            builder.append(Arrays.toString((boolean[]) value));
        } else if (value instanceof byte[]) {
            builder.append(Arrays.toString((byte[]) value));
        } else if (value instanceof char[]) {
            builder.append(Arrays.toString((char[]) value));
        } else if (value instanceof short[]) {
            builder.append(Arrays.toString((short[]) value));
        } else if (value instanceof int[]) {
            builder.append(Arrays.toString((int[]) value));
        } else if (value instanceof long[]) {
            builder.append(Arrays.toString((long[]) value));
        } else if (value instanceof float[]) {
            builder.append(Arrays.toString((float[]) value));
        } else if (value instanceof double[]) {
            builder.append(Arrays.toString((double[]) value));
        } else {
            Object[] array = (Object[]) value;
            builder.append('[');
            if (seen.containsKey(array)) {
                builder.append("...");
            } else {
                seen.put(array, null);
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        builder.append(", ");
                    }
                    appendParameter(builder, array[i], seen);
                }
                seen.remove(array);
            }
            builder.append(']');
        }
    }
}
