package imagerequest;

import com.facebook.imagepipeline.request.ImageRequest.RequestLevel;

/**
 * The lowest level an image request may go down to (the image library's request levels).
 */
public enum ImageRequestLevel {
    /** Only the decoded-bitmap memory cache: never a disk read or a network fetch. */
    BITMAP_MEMORY_CACHE(RequestLevel.BITMAP_MEMORY_CACHE);

    public final RequestLevel level;

    ImageRequestLevel(RequestLevel level) {
        // Fresco's own level, passed straight to fetchDecodedImage.
        this.level = level;
    }
}
