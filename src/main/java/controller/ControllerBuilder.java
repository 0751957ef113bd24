/*
 * Collects an image view's controller settings in public fields, and build turns them into a
 * Fresco PipelineDraweeControllerBuilder whose result is wrapped in imageloader.ImageController.
 * Paired boolean fields are OR-ed, so either one turns a feature on. The request may be Fresco's
 * ImageRequest or frescorequest.AppImageRequest; any other object leaves the request unset.
 */
package controller;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Builder of a drawee controller (over Fresco's): set the fields, then build.
 */
public class ControllerBuilder {
    public static final NullPointerException INSTANCE = new NullPointerException("No image request was specified!");
    /** Whether animated images start playing by themselves (either field turns it on). */
    public boolean autoPlayAnimations;
    /**
     * OR-ed with autoPlayAnimations in build.
     */
    public boolean autoPlay;

    /** Whether a tap on a failed image loads it again. */
    public boolean tapToRetryEnabled;
    /**
     * OR-ed with tapToRetryEnabled in isTapToRetryEnabled and build.
     */
    public boolean retryEnabled;

    /** The image to show: Fresco's ImageRequest (or the app's wrapper of one). */
    public Object imageRequest;

    /** The view's current controller, reused when it fits. */
    public DraweeController oldController;

    /** Listener of the load events (a Fresco ControllerListener); null for none. */
    public Object controllerListener;

    /** Whether a progressive JPEG is shown while it is still loading. */
    public boolean progressiveRenderingEnabled;

    /**
     * Shows the image at the uri.
     */
    public ControllerBuilder setUri(Uri uri) {
        // Replaces whatever request was set before, including an AppImageRequest.
        this.imageRequest = ImageRequest.fromUri(uri);
        return this;
    }

    /** Shows the image at the uri (as setUri). */
    public ControllerBuilder setSource(Uri uri) {
        return setUri(uri);
    }

    public boolean isTapToRetryEnabled() {
        // The setter writes only tapToRetryEnabled, so passing false leaves tap-to-retry on if
        // retryEnabled is set.
        return tapToRetryEnabled || retryEnabled;
    }

    public void setTapToRetryEnabled(boolean enabled) {
        this.tapToRetryEnabled = enabled;
    }

    public boolean isProgressiveRenderingEnabled() {
        return progressiveRenderingEnabled;
    }

    public void setProgressiveRenderingEnabled(boolean enabled) {
        this.progressiveRenderingEnabled = enabled;
    }

    @SuppressWarnings("unchecked")
    public imageloader.ImageController build() {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(autoPlayAnimations || autoPlay);
        builder.setTapToRetryEnabled(tapToRetryEnabled || retryEnabled);
        // Progressive rendering applies only to a plain ImageRequest, which is copied into a new
        // request with the flag on. The AppImageRequest branch ignores the flag.
        if (imageRequest instanceof ImageRequest && progressiveRenderingEnabled) {
            builder.setImageRequest(ImageRequestBuilder.fromRequest((ImageRequest) imageRequest)
                    .setProgressiveRenderingEnabled(true).build());
        } else if (imageRequest instanceof ImageRequest) {
            builder.setImageRequest((ImageRequest) imageRequest);
        } else if (imageRequest instanceof frescorequest.AppImageRequest) {
            builder.setImageRequest(((frescorequest.AppImageRequest) imageRequest).֏);
        }
        // The wrapper is unwrapped to its delegate so Fresco can reuse the real controller. Any
        // other controller is passed on as it is.
        if (oldController instanceof imageloader.ImageController) {
            builder.setOldController(((imageloader.ImageController) oldController).delegate);
        } else if (oldController != null) {
            builder.setOldController(oldController);
        }
        // A listener of any other type is silently ignored.
        if (controllerListener instanceof com.facebook.drawee.controller.ControllerListener) {
            builder.setControllerListener((com.facebook.drawee.controller.ControllerListener) controllerListener);
        }
        return new imageloader.ImageController(builder.build());
    }
}
