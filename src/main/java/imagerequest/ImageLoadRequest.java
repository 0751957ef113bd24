package imagerequest;

/**
 * An image request as {@link ImageLoadRequestBuilder} builds it (a Fresco image request).
 */
public class ImageLoadRequest extends ImageRequest {
    protected ImageLoadRequest(com.facebook.imagepipeline.request.ImageRequestBuilder builder) {
        // Every field comes from Fresco's builder; nothing is added here.
        super(builder);
    }
}
