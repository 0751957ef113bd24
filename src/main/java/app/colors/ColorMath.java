package app.colors;

import android.graphics.Color;

/**
 * Colour arithmetic.
 */
public final class ColorMath {

    private ColorMath() {
    }

    /**
     * The ARGB colour of the HSL triple (hue in degrees, shifted by hueOffset; saturation and
     * lightness from 0 to 1) with the given alpha.
     */
    public static int computeColor(int hueOffset, float saturation, float hue, int alpha, float lightness) {
        // The double modulo keeps hue in [0, 360) for negative sums too: -30 becomes 330.
        float h = ((hue + hueOffset) % 360f + 360f) % 360f;
        // Saturation and lightness outside 0..1 are clamped instead of rejected.
        float s = Math.max(0f, Math.min(1f, saturation));
        float l = Math.max(0f, Math.min(1f, lightness));
        float c = (1f - Math.abs(2f * l - 1f)) * s;
        float m = l - 0.5f * c;
        float x = c * (1f - Math.abs((h / 60f) % 2f - 1f));
        // Hue is below 360, so sector is 0..5; default covers sector 5.
        int sector = (int) h / 60;
        float r;
        float g;
        float b;
        switch (sector) {
            case 0: r = c; g = x; b = 0; break;
            case 1: r = x; g = c; b = 0; break;
            case 2: r = 0; g = c; b = x; break;
            case 3: r = 0; g = x; b = c; break;
            case 4: r = x; g = 0; b = c; break;
            default: r = c; g = 0; b = x; break;
        }
        // Hue 120, saturation 1, lightness 0.5 give chroma 1, m 0, pure green (0, 255, 0).
        return Color.argb(alpha,
                Math.round(255f * (r + m)),
                Math.round(255f * (g + m)),
                Math.round(255f * (b + m)));
    }
}
