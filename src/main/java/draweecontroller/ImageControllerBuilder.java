/*
 * Ϳ turns the three fields into a Fresco controller. A null request or listener is skipped, so
 * Fresco's defaults apply.
 */
package draweecontroller;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

// Drawee controller builder: set the fields, then build.
public final class ImageControllerBuilder {
   /**
    * Whether animated images start playing by themselves.
    */
   public boolean ԫ;

   /**
    * The image to show.
    */
   public frescorequest.AppImageRequest Ԩ;

   /**
    * Listener of the image's load events; null for none.
    */
   public ImageLoadListener ԩ;

   public final DraweeController Ϳ() {
      PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
      builder.setAutoPlayAnimations(this.ԫ);
      // With no request set, the controller is built without an image request.
      if (this.Ԩ != null) {
         builder.setImageRequest(this.Ԩ.֏);
      }
      if (this.ԩ != null) {
         // ImageLoadListener extends ControllerListener, so it is registered directly, and its
         // default methods forward Fresco's callbacks.
         builder.setControllerListener(this.ԩ);
      }
      return builder.build();
   }
}
