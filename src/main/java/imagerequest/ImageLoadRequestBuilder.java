package imagerequest;

import android.net.Uri;

import resize.ResizeSpec;

/**
 * Builder of an {@link ImageLoadRequest}: an {@link ImageRequestBuilder} whose decode size may
 * also be given as a {@link ResizeSpec}.
 */
public class ImageLoadRequestBuilder extends ImageRequestBuilder {
    /** Size to decode the image at (used when resizeOptions is not set); null for full size. */
    public ResizeSpec resizeSpec;

    protected ImageLoadRequestBuilder(Uri uri) {
        super(uri);
    }

    public static ImageLoadRequestBuilder fromUri(Uri uri) {
        return new ImageLoadRequestBuilder(uri);
    }

    public static ImageLoadRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageLoadRequestBuilder(uri);
    }

    @Override
    public ImageLoadRequest build() {
        // resizeOptions wins: resizeSpec is used only when no resize options were set.
        if (resizeOptions == null && resizeSpec != null) {
            resizeOptions = resizeSpec;
        }
        // Goes through the shared filling, so the cache-choice default still applies.
        return new ImageLoadRequest(toFrescoBuilder());
    }
}
