/*
 * Forwards configuration to one AnimationHelper builder and asks that builder for the show or
 * dismiss animation; ԩ returns this for chaining. The field Ϳ is a SparseArray, while the method
 * Ϳ() returns the dismiss animation.
 */
package razerdp.util.animation;

import android.util.SparseArray;
import android.view.animation.Animation;

// Builds a popup's show and dismiss animations from configurations; Ϳ also keeps per-type pools
// for owners that use it as a holder.
public final class PopupAnimationBuilder {
   private final AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();

   public final SparseArray<Object> Ϳ = new SparseArray<>();

   /**
    * Adds a scale configuration.
    */
   public final PopupAnimationBuilder ԩ(ScaleConfig config) {
      builder.withScale(config);
      return this;
   }

   /**
    * The show animation of the configurations.
    */
   public final Animation Ԩ() {
      return builder.toShow();
   }

   /**
    * The dismiss animation of the configurations.
    */
   public final Animation Ϳ() {
      return builder.toDismiss();
   }
}
