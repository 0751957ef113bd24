package image;

import imageloader.ImageRequestBuilder;

/**
 * Hands out builders of the controllers that show images in drawee views.
 */
public final class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public ImageRequestBuilder newControllerBuilder() {
        // Each call returns a new builder, so builders are never shared between requests.
        return new ImageRequestBuilder();
    }
}
