package imageload;

import controller.ControllerBuilder;

/**
 * Hands out new controller builders.
 */
public final class ControllerFactory {
    /**
     * One shared instance; it keeps no state, and each newBuilder call returns a new builder.
     */
    public static final ControllerFactory builderSupplier = new ControllerFactory();

    private ControllerFactory() {
    }

    public ControllerBuilder newBuilder() {
        return new ControllerBuilder();
    }
}
