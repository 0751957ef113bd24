package scaling;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * How an image is scaled into its view (Fresco's scale types).
 */
public final class ImageScaleType {
    /**
     * CENTER_CROP fills the view and crops the overflow. FIT_CENTER shows the whole image,
     * centred.
     */
    public static final ScalingUtils.ScaleType CENTER_CROP = ScalingUtils.ScaleType.CENTER_CROP;
    public static final ScalingUtils.ScaleType FIT_CENTER = ScalingUtils.ScaleType.FIT_CENTER;

    private ImageScaleType() {
    }
}
