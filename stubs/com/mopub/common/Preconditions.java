// Stand-in for the MoPub SDK: Preconditions.
package com.mopub.common;

public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException("Object can not be null.");
        return value;
    }

    public static final class NoThrow {
        private NoThrow() {}
        public static boolean checkNotNull(Object value) { return value != null; }
    }
}
