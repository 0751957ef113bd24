package request;

import options.ResizeSettings;
import options.RotationSettings;

/**
 * What an image request asks of the decoded image: how it is rotated and the size it is resized
 * to (null when it keeps its size). The resize-and-rotate step reads both.
 */
public final class ImageRequestData {
    public final RotationSettings rotationOptions;
    /**
     * Null means the image keeps its size, so readers must check before use.
     */
    public final ResizeSettings resizeOptions;

    /**
     * Stored as given; neither argument is checked for null.
     */
    public ImageRequestData(RotationSettings rotationOptions, ResizeSettings resizeOptions) {
        this.rotationOptions = rotationOptions;
        this.resizeOptions = resizeOptions;
    }
}
