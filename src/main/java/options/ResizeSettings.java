package options;

/**
 * The size an image is to be resized to, in pixels.
 */
public final class ResizeSettings {
    public final int width;
    public final int height;

    public ResizeSettings(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // For example 640 by 480 gives "640x480".
        return width + "x" + height;
    }
}
