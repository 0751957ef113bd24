package ue92;

import com.facebook.share.model.SharePhoto;

import java.util.ArrayList;
import java.util.List;

// Builder of a photo share: the photos, in order.
public final class u529_2 {
   public final int ՠ;

   /**
    * Ԩ skips nulls, so the list holds none unless changed directly.
    */
   public final List<SharePhoto> Ϳ = new ArrayList<>();

   public u529_2(int kind) {
      this.ՠ = kind;
   }

   /**
    * Adds a photo (null is skipped).
    */
   public final u529_2 Ԩ(SharePhoto photo) {
      if (photo != null) {
         Ϳ.add(photo);
      }
      return this;
   }
}
