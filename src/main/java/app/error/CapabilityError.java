package app.error;

/**
 * Why an offer-wall capability cannot be used on this device or in this setup.
 */
public enum CapabilityError {

    DEVICE_NOT_SUPPORTED("The device is not supported"),
    SDK_NOT_STARTED("The SDK was not started"),
    MISMATCH_CALLBACK_TYPE("The callback type does not match the request");

    /**
     * Readable text only; code should compare the constant, not this string.
     */
    private final String description;

    CapabilityError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
