package fileio;

/**
 * Default file settings; reading {@link #VALUE} loads them.
 */
public final class Defaults {
    /** The default file mode (private to the app). */
    public static final int VALUE = android.content.Context.MODE_PRIVATE;

    private Defaults() {
    }
}
