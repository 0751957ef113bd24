/*
 * Adapts Fresco's ControllerListener callbacks to five abstract methods through default methods,
 * wrapping image info as LoadedImageInfo along the way. onSubmit's callerContext is dropped.
 * onFailure for the final image gets no default here, so each implementation must still write it.
 */
package draweecontroller;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;


// Listener of an image's load events, usable as Fresco's ControllerListener.
public interface ImageLoadListener
    extends ControllerListener<ImageInfo> {

   /** A load was submitted. */
   void Ϳ(String id);

   /** The final image is set. */
   void Ԩ(String id, imageinfo.LoadedImageInfo imageInfo, Animatable animatable);

   /** An intermediate image is set. */
   void Ԫ(String id, imageinfo.LoadedImageInfo imageInfo);

   /** An intermediate image failed. */
   void ԫ(String id, Throwable throwable);

   /** The controller released the image. */
   void ԩ(String id);

   @Override
   default void onSubmit(String id, Object callerContext) {
      Ϳ(id);
   }

   @Override
   default void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
      // A null ImageInfo stays null through LoadedImageInfo.Ϳ.
      Ԩ(id, imageinfo.LoadedImageInfo.Ϳ(imageInfo), animatable);
   }

   @Override
   default void onIntermediateImageSet(String id, ImageInfo imageInfo) {
      Ԫ(id, imageinfo.LoadedImageInfo.Ϳ(imageInfo));
   }

   @Override
   default void onIntermediateImageFailed(String id, Throwable throwable) {
      ԫ(id, throwable);
   }

   @Override
   default void onRelease(String id) {
      ԩ(id);
   }
}
