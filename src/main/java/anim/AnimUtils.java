package anim;

/**
 * Animation helpers.
 */
public final class AnimUtils {
    private AnimUtils() {
    }

    /** The value fraction of the way from start to end, rounded to the nearest int. */
    public static int lerp(float fraction, int start, int end) {
        // E.g. (0.5, 10, 15): 10 + round(2.5) = 13. Fractions outside 0..1 extrapolate.
        return start + Math.round(fraction * (end - start));
    }
}
