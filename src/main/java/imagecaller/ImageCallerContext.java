package imagecaller;

/**
 * The caller context handed to the image pipeline with a request, naming who asked.
 */
public final class ImageCallerContext {
    public static final ImageCallerContext DEFAULT = new ImageCallerContext("default");

    public final String name;

    public ImageCallerContext(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // toString gives just the name, so a context's string form shows who asked.
        return name;
    }
}
