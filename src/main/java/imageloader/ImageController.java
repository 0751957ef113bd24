package imageloader;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * The controller a drawee view shows an image through, as {@link ImageRequestBuilder} builds it
 * (it hands every call to the Fresco controller it wraps).
 */
public class ImageController extends app.image.ImageController {
    public ImageController(DraweeController delegate) {
        super(delegate);
    }
}
