/*
 * Collects SharePhoto objects into Ϳ in the order Ԩ receives them and drops nulls; Ԩ returns the
 * builder, so calls chain.
 */
package sharephoto;

import com.facebook.share.model.SharePhoto;

import java.util.ArrayList;
import java.util.List;

// Builder of a photo share: the photos, in order.
public final class PhotoShareBuilder {
   public final int ՠ;

   public final List<SharePhoto> Ϳ = new ArrayList<>();

   public PhotoShareBuilder(int kind) {
      this.ՠ = kind;
   }

   /**
    * Adds a photo (null is skipped).
    */
   public final PhotoShareBuilder Ԩ(SharePhoto photo) {
      if (photo != null) {
         Ϳ.add(photo);
      }
      return this;
   }
}
