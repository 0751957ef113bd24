package imagerequest;

/**
 * The app's image request, as its {@link ImageRequestBuilder} builds it: a Fresco image request,
 * so it goes to the pipeline, prefetch and cache checks as it is.
 */
public class ImageRequest extends com.facebook.imagepipeline.request.ImageRequest {
    protected ImageRequest(com.facebook.imagepipeline.request.ImageRequestBuilder builder) {
        // Made by a builder's build(), from the Fresco builder it filled.
        super(builder);
    }
}
