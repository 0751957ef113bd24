/*
 * Lets Fresco's ImageInfo be used as this type. Ϳ returns null, or an object already of this type,
 * unchanged, and otherwise wraps the info in an adapter that forwards the four getters.
 */
package imageinfo;

import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.Map;

// Information about a loaded image (Fresco's ImageInfo).
public interface LoadedImageInfo
    extends ImageInfo {

   /**
    * The info as this type.
    */
   static LoadedImageInfo Ϳ(ImageInfo info) {
      // Null passes through the cast, so callers get null rather than a wrapper.
      if (info == null || info instanceof LoadedImageInfo) {
         return (LoadedImageInfo) info;
      }
      // The wrapper reads from info on every call, so it reflects the current state of the
      // original object rather than a snapshot.
      return new LoadedImageInfo() {
         @Override
         public int getWidth() {
            return info.getWidth();
         }

         @Override
         public int getHeight() {
            return info.getHeight();
         }

         @Override
         public QualityInfo getQualityInfo() {
            return info.getQualityInfo();
         }

         @Override
         public Map<String, Object> getExtras() {
            return info.getExtras();
         }
      };
   }
}
