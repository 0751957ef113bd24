/*
 * Holds the paints and the path used to draw shadows, along with three shades taken from one base
 * color. The constructor creates the paints and starts the shades from black. setBaseColor changes
 * the shades later and sets the ambient paint to the start shade.
 */
package app.ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowDrawer {
    public static final float[] AMBIENT_POSITIONS = {0.0f, 0.5f, 1.0f};
    public static final float[] SPOT_POSITIONS = {0.0f, 0.0f, 0.5f, 1.0f};
    
    public final Paint blurPaint;
    public final Paint spotPaint;
    public final Paint ambientPaint;
    public final Paint fillPaint;
    public final Path path = new Path();
    public int alphaEnd;
    public int alphaMid;
    public int alphaStart;
    
    public static final int[] ambientColors = new int[3];
    public static final int[] spotColors = new int[4];
    
    public ShadowDrawer() {
        Paint ambientPaint = new Paint();
        this.ambientPaint = ambientPaint;
        Paint fillPaint = new Paint();
        this.fillPaint = fillPaint;
        // This call must come after ambientPaint is assigned, because setBaseColor sets that
        // paint's color.
        setBaseColor(Color.BLACK);
        fillPaint.setColor(0);
        blurPaint = new Paint(4);
        blurPaint.setStyle(Paint.Style.FILL);
        // spotPaint copies blurPaint's settings, including its flags and fill style.
        spotPaint = new Paint(blurPaint);
    }
    
    // Derives the start, middle and end shadow colors from the base color by alpha.
    public final void setBaseColor(int baseColor) {
        // Example: with black as the base, start is 0x44000000, mid is 0x14000000 and end is fully
        // transparent.
        alphaStart = ColorUtils.setAlphaComponent(baseColor, 0x44);
        alphaMid = ColorUtils.setAlphaComponent(baseColor, 0x14);
        alphaEnd = ColorUtils.setAlphaComponent(baseColor, 0);
        ambientPaint.setColor(alphaStart);
    }
}
