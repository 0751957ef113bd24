package com.facebook.imageutils;

import java.util.Collection;
import java.util.Map;

/** Emptiness checks that treat null as empty. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        // Null and zero length are treated the same, so callers need no separate null check.
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
