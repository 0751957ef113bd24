package imageload;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Hears how a drawee's image load goes, under the app's names; as a Fresco ControllerListener it
 * is handed to the controller builder, and each Fresco callback goes to the method of the same
 * moment.
 */
public interface CoverImgListener extends ControllerListener<ImageInfo> {
    /**
     * Gets the id only: the callerContext of Fresco's onSubmit does not reach implementers.
     */
    void onImageLoadStarted(String id);

    void onImageIntermediateSet(String id, ImageInfo imageInfo);

    void onImageIntermediateFailed(String id, Throwable throwable);

    void onImageFinalSet(String id, ImageInfo imageInfo, Animatable animatable);

    /**
     * Failure keeps Fresco's own name, so implementers write onFailure directly; there is no
     * renamed twin.
     */
    @Override
    void onFailure(String id, Throwable throwable);

    void onImageReleased(String id);

    @Override
    default void onSubmit(String id, Object callerContext) {
        onImageLoadStarted(id);
    }

    @Override
    default void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        onImageIntermediateSet(id, imageInfo);
    }

    @Override
    default void onIntermediateImageFailed(String id, Throwable throwable) {
        onImageIntermediateFailed(id, throwable);
    }

    @Override
    default void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        onImageFinalSet(id, imageInfo, animatable);
    }

    /**
     * The default forwards, so implementers only write onImageReleased.
     */
    @Override
    default void onRelease(String id) {
        onImageReleased(id);
    }
}
