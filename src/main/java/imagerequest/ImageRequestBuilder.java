package imagerequest;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice;

/**
 * Builder of an image request: set the source uri and the public fields, then {@link #build()}.
 * The request is a Fresco request ({@link ImageRequest}); Fresco's builder does the work.
 */
public class ImageRequestBuilder {
    /** The image's uri. */
    public Uri sourceUri;
    /** Which disk cache keeps the image (the small one for icons). */
    public CacheChoice cacheChoice = CacheChoice.DEFAULT;
    /** Size to decode the image at; null for its full size. */
    public ResizeOptions resizeOptions;
    /** Listener of this request's events; null for none. */
    public RequestListener requestListener;
    /** Whether a progressive JPEG shows while it loads. */
    public boolean progressiveRenderingEnabled;
    /** Whether the image is decoded with its own (local) thumbnail first. */
    public boolean localThumbnailPreviewsEnabled;

    /**
     * sourceUri may be null here; Fresco's builder is only reached in build.
     */
    protected ImageRequestBuilder(Uri uri) {
        this.sourceUri = uri;
    }

    public static ImageRequestBuilder fromUri(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setSource(Uri uri) {
        // Other fields stay as set, so a builder can be reused for another uri with the same
        // options.
        this.sourceUri = uri;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
        return this;
    }

    public ImageRequestBuilder setCacheChoice(CacheChoice cacheChoice) {
        this.cacheChoice = cacheChoice;
        return this;
    }

    public ImageRequestBuilder setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    /** Turns off the optional decoding flags (progressive rendering, local thumbnails). */
    public void clearFlags() {
        // Cache choice, resize options and listener are left as they are.
        progressiveRenderingEnabled = false;
        localThumbnailPreviewsEnabled = false;
    }

    /** Puts the defaults back where a field was left empty (cache choice). */
    public void normalize() {
        // A null choice goes back to DEFAULT, so Fresco's builder never gets null from here.
        if (cacheChoice == null) {
            cacheChoice = CacheChoice.DEFAULT;
        }
    }

    public void prepare() {
        // prepare and setup are aliases of normalize.
        normalize();
    }

    public void setup() {
        normalize();
    }

    public ImageRequest build() {
        return new ImageRequest(toFrescoBuilder());
    }

    /** Fresco's builder, filled from the fields. */
    protected com.facebook.imagepipeline.request.ImageRequestBuilder toFrescoBuilder() {
        // Normalizing first means a cache choice set to null becomes DEFAULT before it reaches
        // Fresco.
        normalize();
        com.facebook.imagepipeline.request.ImageRequestBuilder builder =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(sourceUri)
                        .setCacheChoice(cacheChoice)
                        .setResizeOptions(resizeOptions)
                        .setProgressiveRenderingEnabled(progressiveRenderingEnabled)
                        .setLocalThumbnailPreviewsEnabled(localThumbnailPreviewsEnabled);
        // Skipped when null, so Fresco's builder keeps its own listener value.
        if (requestListener != null) {
            builder.setRequestListener(requestListener);
        }
        return builder;
    }
}
