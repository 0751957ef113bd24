package resize;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * The size to decode an image at (Fresco's resize options).
 */
public class ResizeSpec extends ResizeOptions {
    /**
     * Width and height in pixels, passed on to Fresco unchanged.
     */
    public ResizeSpec(int width, int height) {
        super(width, height);
    }
}
