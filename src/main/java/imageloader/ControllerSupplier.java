package imageloader;

import controller.ControllerBuilder;

/**
 * Hands out new builders of image controllers (see PhoneValidator's supplier fields).
 */
public final class ControllerSupplier {
    /** A builder of the controller of one image request. */
    public ControllerBuilder newControllerBuilder() {
        return new ControllerBuilder();
    }

    /** A builder of the controller of one image uri. */
    public ImageRequestBuilder newBuilder() {
        // This and newRequestBuilder both give a new ImageRequestBuilder, not a ControllerBuilder.
        return new ImageRequestBuilder();
    }

    public ImageRequestBuilder newRequestBuilder() {
        return new ImageRequestBuilder();
    }
}
