package app.image2;

/**
 * The outcome marker a coroutine start reads before it resumes: {@link #suspended} stands for
 * "the coroutine suspended" (its companion value).
 */
public final class OnItemClickListener {
    public static final Companion suspended = new Companion();

    private OnItemClickListener() {
    }

    /** The value type of {@link #suspended}. */
    public static final class Companion {
        Companion() {
        }
    }
}
