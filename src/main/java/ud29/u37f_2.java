package ud29;

import com.facebook.imagepipeline.request.ImageRequest;

// Which disk cache an image request uses.
public enum u37f_2 {
   SMALL(ImageRequest.CacheChoice.SMALL),
   DEFAULT(ImageRequest.CacheChoice.DEFAULT);

   /**
    * The Fresco value passed to setCacheChoice when a request is built.
    */
   public final ImageRequest.CacheChoice ֏;

   u37f_2(ImageRequest.CacheChoice choice) {
      this.֏ = choice;
   }
}
