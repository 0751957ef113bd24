package imageloader;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Builder of the controller that shows an image in a drawee view: set the uri and the fields,
 * then {@link #build()}; Fresco's controller builder does the work.
 */
public class ImageRequestBuilder {
    public Uri uri;
    /** Whether animated images play by themselves. */
    public boolean autoPlayAnimations;
    /** Whether a progressive JPEG shows while it loads. */
    public boolean progressiveEnabled = true;
    /** Whether a tap on a failed image loads it again. */
    public boolean tapToRetryEnabled;
    /** The view's current controller, reused when it fits. */
    public DraweeController oldController;
    /** Listener of the load events; null for none. */
    @SuppressWarnings("rawtypes")
    public ControllerListener controllerListener;

    public ImageRequestBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageRequestBuilder setUri(String uri) {
        // A null string stays null instead of going to Uri.parse.
        this.uri = uri == null ? null : Uri.parse(uri);
        return this;
    }

    public ImageRequestBuilder setAutoPlayAnimations(boolean autoPlay) {
        this.autoPlayAnimations = autoPlay;
        return this;
    }

    /**
     * The listener field is raw, hence the unchecked call.
     */
    @SuppressWarnings("unchecked")
    public ImageController build() {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(autoPlayAnimations);
        builder.setTapToRetryEnabled(tapToRetryEnabled);
        // Without a uri no image request is set, and the controller has nothing to load.
        if (uri != null) {
            ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(progressiveEnabled)
                    .build();
            builder.setImageRequest(request);
        }
        // A wrapper is unwrapped so Fresco sees its own controller and can reuse it.
        if (oldController instanceof ImageController) {
            builder.setOldController(((ImageController) oldController).delegate);
        } else if (oldController != null) {
            builder.setOldController(oldController);
        }
        if (controllerListener != null) {
            builder.setControllerListener(controllerListener);
        }
        // Wrapped so views hold an ImageController; a later build unwraps it when it is passed as
        // oldController.
        return new ImageController(builder.build());
    }
}
