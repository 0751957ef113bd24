package ud29;

import com.facebook.imagepipeline.request.ImageRequest;

// A built image request (Fresco's ImageRequest underneath).
public final class u529_2 {
   /**
    * Passed to the drawee controller builder as its image request.
    */
   public final ImageRequest ֏;

   public u529_2(ImageRequest request) {
      this.֏ = request;
   }
}
