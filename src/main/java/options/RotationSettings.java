package options;

/**
 * How an image is rotated: automatically from its metadata, or by a fixed angle in degrees.
 */
public final class RotationSettings {
    public final boolean autoRotate;
    public final int degrees;

    /**
     * Both values are kept as given; degrees is not range-checked.
     */
    public RotationSettings(boolean autoRotate, int degrees) {
        this.autoRotate = autoRotate;
        this.degrees = degrees;
    }
}
