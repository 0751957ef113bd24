package files;

import kotlin.ranges.IntRange;
import random.RandomSource;

/**
 * A random number within a range.
 */
public final class RangeRandom {
    private RangeRandom() {
    }

    /** A random int of the range (both ends included); IllegalArgumentException when it is empty. */
    public static int randomIn(RandomSource source, IntRange range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        }
        int first = range.getFirst();
        int last = range.getLast();
        long span = (long) last - first + 1;
        if (span <= Integer.MAX_VALUE) {
            return first + source.nextInt((int) span);
        }
        while (true) {
            int value = source.random.nextInt();
            if (value >= first && value <= last) {
                return value;
            }
        }
    }
}
