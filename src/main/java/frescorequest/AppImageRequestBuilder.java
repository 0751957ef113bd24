/*
 * Wraps a Fresco ImageRequestBuilder: ԫ starts one for a uri, Ԩ disables the disk cache, and Ϳ
 * applies the chosen cache and builds an AppImageRequest.
 */
package frescorequest;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

// Image request builder over Fresco's ImageRequestBuilder.
public final class AppImageRequestBuilder {
   public final ImageRequestBuilder ֏;

   /**
    * The disk cache to use; null keeps the default.
    */
   public ImageCacheChoice ԭ;

   /**
    * The constructor is private, so ԫ is the only way to get a builder.
    */
   private AppImageRequestBuilder(ImageRequestBuilder builder) {
      this.֏ = builder;
   }

   /**
    * A builder for the image at the uri.
    */
   public static AppImageRequestBuilder ԫ(Uri uri) {
      return new AppImageRequestBuilder(ImageRequestBuilder.newBuilderWithSource(uri));
   }

   /**
    * Keeps the image out of the disk cache (it is read from the app's own resources).
    */
   public final AppImageRequestBuilder Ԩ() {
      this.֏.disableDiskCache();
      return this;
   }

   public final AppImageRequest Ϳ() {
      // Set ԭ before calling Ϳ. Leaving it null keeps Fresco's own cache choice.
      if (this.ԭ != null) {
         this.֏.setCacheChoice(this.ԭ.֏);
      }
      return new AppImageRequest(this.֏.build());
   }
}
