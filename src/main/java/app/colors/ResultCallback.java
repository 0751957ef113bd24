package app.colors;

/**
 * Picks the colour for a given lightness, saturation and hue.
 */
public interface ResultCallback {

    /**
     * Argument order is lightness, saturation, hue, unlike the order computeColor takes.
     */
    ColorResult colorFor(float lightness, float saturation, float hue);
}
