package hierarchy;

import com.facebook.drawee.generic.RoundingParams;

/**
 * How an image view's image is rounded: as a circle or not, with an optional border.
 */
public final class RoundingOptions {
    public boolean roundAsCircle;
    public float borderWidth;
    public int borderColor;

    /** These options as Fresco's rounding params. */
    public RoundingParams toRoundingParams() {
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(roundAsCircle);
        if (borderWidth > 0) {
            params.setBorder(borderColor, borderWidth);
        }
        return params;
    }
}
