/*
 * Each constant holds the matching Fresco CacheChoice in ֏, which AppImageRequestBuilder.Ϳ sets on
 * the request.
 */
package frescorequest;

import com.facebook.imagepipeline.request.ImageRequest;

// Which disk cache an image request uses.
public enum ImageCacheChoice {
   SMALL(ImageRequest.CacheChoice.SMALL),
   DEFAULT(ImageRequest.CacheChoice.DEFAULT);

   public final ImageRequest.CacheChoice ֏;

   ImageCacheChoice(ImageRequest.CacheChoice choice) {
      this.֏ = choice;
   }
}
