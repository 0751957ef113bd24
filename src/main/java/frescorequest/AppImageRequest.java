/*
 * Holds a built Fresco ImageRequest, which the controller builders read through ֏.
 */
package frescorequest;

import com.facebook.imagepipeline.request.ImageRequest;

// A built image request (Fresco's ImageRequest underneath).
public final class AppImageRequest {
   public final ImageRequest ֏;

   public AppImageRequest(ImageRequest request) {
      this.֏ = request;
   }
}
