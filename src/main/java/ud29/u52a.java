package ud29;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

// Image request builder over Fresco's ImageRequestBuilder.
public final class u52a {
   public final ImageRequestBuilder ֏;

   /**
    * The disk cache to use; null keeps the default.
    */
   public u37f_2 ԭ;

   /**
    * Instances come only from ԫ(uri).
    */
   private u52a(ImageRequestBuilder builder) {
      this.֏ = builder;
   }

   /**
    * A builder for the image at the uri.
    */
   public static u52a ԫ(Uri uri) {
      return new u52a(ImageRequestBuilder.newBuilderWithSource(uri));
   }

   /**
    * Keeps the image out of the disk cache (it is read from the app's own resources).
    */
   public final u52a Ԩ() {
      this.֏.disableDiskCache();
      return this;
   }

   public final u529_2 Ϳ() {
      // The cache choice is applied only here, so ԭ may be set any time before Ϳ().
      if (this.ԭ != null) {
         this.֏.setCacheChoice(this.ԭ.֏);
      }
      return new u529_2(this.֏.build());
   }
}
