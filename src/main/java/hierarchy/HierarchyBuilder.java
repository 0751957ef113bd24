package hierarchy;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * Builds the layered drawable (Fresco's generic hierarchy) of an image view: set the fields, then
 * build.
 */
public class HierarchyBuilder {
    private final Resources resources;

    /** Milliseconds of the fade between the layers. */
    public int fadeDuration = GenericDraweeHierarchyBuilder.DEFAULT_FADE_DURATION;
    /** How the loaded image is scaled into the view. */
    public ScalingUtils.ScaleType actualImageScaleType = GenericDraweeHierarchyBuilder.DEFAULT_ACTUAL_IMAGE_SCALE_TYPE;
    /** How the loaded image is scaled into the view, when set; else actualImageScaleType. */
    public ScalingUtils.ScaleType scaleType;
    /** How the image is rounded; null for not rounded. */
    public RoundingOptions roundingOptions;
    /** Shown when the image fails to load; null for none. */
    public Drawable failureImage;

    public HierarchyBuilder(Resources resources) {
        this.resources = resources;
    }

    public GenericDraweeHierarchy build() {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources)
                .setFadeDuration(fadeDuration)
                .setActualImageScaleType(scaleType != null ? scaleType : actualImageScaleType);
        if (roundingOptions != null) {
            builder.setRoundingParams(roundingOptions.toRoundingParams());
        }
        if (failureImage != null) {
            builder.setFailureImage(failureImage);
        }
        return builder.build();
    }
}
