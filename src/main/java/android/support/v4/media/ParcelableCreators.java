/*
 * Creates parcelled objects and typed arrays for two classes, chosen by the kind fixed at
 * construction.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradanex.upgrade.UpdateResult;
import com.xb.topnews.ad.vast.VastLinkSources;

// Parcelable creators, selected by the stored index.
public final class ParcelableCreators
    implements Parcelable.Creator {

   /**
    * 16 or 17; any other value is accepted by the constructor but makes both methods throw
    * IllegalStateException.
    */
   public final int ՠ;

   public ParcelableCreators(int kind) {
      this.ՠ = kind;
   }

   @Override
   public final Object createFromParcel(Parcel source) {
      switch (this.ՠ) {
         // VastLinkSources writes nothing, so there is nothing to read.
         case 16: return new VastLinkSources();
         // The parcel is handed to UpdateResult's constructor, which does the reading.
         case 17: return new UpdateResult(source);
         default: throw new IllegalStateException("ParcelableCreators kind " + this.ՠ);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      switch (this.ՠ) {
         case 16: return new VastLinkSources[size];
         case 17: return new UpdateResult[size];
         default: throw new IllegalStateException("ParcelableCreators kind " + this.ՠ);
      }
   }
}
