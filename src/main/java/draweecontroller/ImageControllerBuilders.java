/*
 * The shared, stateless instance Ϳ returns a new ImageControllerBuilder on every Ԭ call, so
 * builders are never shared between images.
 */
package draweecontroller;

import draweecontroller.ImageControllerBuilder;

// Supplies new drawee controller builders.
public final class ImageControllerBuilders {
   public static final ImageControllerBuilders Ϳ = new ImageControllerBuilders();

   public final ImageControllerBuilder Ԭ() {
      return new ImageControllerBuilder();
   }
}
