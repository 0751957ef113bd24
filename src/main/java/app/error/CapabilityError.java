package app.error;

/**
 * Why an offer-wall capability cannot be used on this device or in this setup.
 */
public enum CapabilityError {

    DEVICE_NOT_SUPPORTED("The device is not supported");

    private final String description;

    CapabilityError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
