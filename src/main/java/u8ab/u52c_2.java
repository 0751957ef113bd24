package u8ab;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

// Drawee controller builder: set the fields, then build.
public final class u52c_2 {
   /**
    * Whether animated images start playing by themselves.
    */
   public boolean ԫ;

   /**
    * The image to show.
    */
   public ud29.u529_2 Ԩ;

   /**
    * Listener of the image's load events; null for none.
    */
   public u52e ԩ;

   public final DraweeController Ϳ() {
      // A new Fresco builder each call, so every build reads the fields afresh.
      PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
      builder.setAutoPlayAnimations(this.ԫ);
      // An unset request or listener leaves Fresco's builder default in place.
      if (this.Ԩ != null) {
         builder.setImageRequest(this.Ԩ.֏);
      }
      if (this.ԩ != null) {
         builder.setControllerListener(this.ԩ);
      }
      return builder.build();
   }
}
