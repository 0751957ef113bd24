package app.colors;

/**
 * A computed colour: its alpha, the ARGB colour and whether it is usable.
 */
public final class ColorResult {

    public final int alpha;
    public final int color;
    public final boolean valid;

    /**
     * Nothing ties alpha to the alpha bits of color.
     */
    public ColorResult(int alpha, int color, boolean valid) {
        this.alpha = alpha;
        this.color = color;
        this.valid = valid;
    }
}
