package typeface;

/**
 * The style a typeface is asked for in.
 */
public enum TypefaceStyle {
    /**
     * The declaration order sets ordinal(), so reordering changes any ordinal that was stored.
     */
    NORMAL,
    BOLD,
    ITALIC,
    BOLD_ITALIC
}
