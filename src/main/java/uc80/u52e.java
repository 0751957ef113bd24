package uc80;

import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.Map;

// Information about a loaded image (Fresco's ImageInfo).
public interface u52e
    extends ImageInfo {

   /**
    * The info as this type.
    */
   static u52e Ϳ(ImageInfo info) {
      // Null and instances of this type come back unchanged, so wrappers do not nest.
      if (info == null || info instanceof u52e) {
         return (u52e) info;
      }
      // The wrapper reads the source on each call, copying nothing.
      return new u52e() {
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
