package image;

import imageloader.ControllerSupplier;
import imageloader.PhoneValidator;

/**
 * The supplier of image controller builders (the same one PhoneValidator hands out).
 */
public final class ControllerBuilders {
    /**
     * Shares PhoneValidator's supplier instance instead of making another.
     */
    public static final ControllerSupplier builderFactory = PhoneValidator.supplier;

    private ControllerBuilders() {
    }
}
