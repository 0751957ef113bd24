package imagefactory;

import imageloader.ImageRequestBuilder;

/**
 * Makes builders of the controllers that show an image uri in a drawee view.
 */
public final class DraweeControllerFactory {
    private DraweeControllerFactory() {
    }

    /**
     * Each call gives a new builder; no builder is shared between callers.
     */
    public static ImageRequestBuilder newControllerBuilder() {
        return new ImageRequestBuilder();
    }
}
