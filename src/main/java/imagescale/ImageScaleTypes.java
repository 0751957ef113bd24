/*
 * Holds Fresco scale-type constants in an abstract nested class that is never instantiated; Ϳ is
 * ScalingUtils' CENTER_CROP.
 */
package imagescale;

import com.facebook.drawee.drawable.ScalingUtils;

// Image scale types.
public abstract class ImageScaleTypes {
   public abstract static class u528_2 {
      /**
       * Scales the image to fill the view, cropping what overflows.
       */
      public static final ScalingUtils.ScaleType Ϳ = ScalingUtils.ScaleType.CENTER_CROP;
   }
}
