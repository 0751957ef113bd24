package imageloader;

import controller.ControllerBuilder;

/**
 * Hands out new builders of drawee controllers for image requests (see PhoneValidator).
 */
public final class ControllerBuilderSupplier {
    /**
     * All four methods are the same: each returns a new ControllerBuilder, never a shared one.
     */
    public ControllerBuilder get() {
        return new ControllerBuilder();
    }

    public ControllerBuilder newControllerBuilder() {
        return new ControllerBuilder();
    }

    public ControllerBuilder newBuilder() {
        return new ControllerBuilder();
    }

    public ControllerBuilder newController() {
        return new ControllerBuilder();
    }
}
