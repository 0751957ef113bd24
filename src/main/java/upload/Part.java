package upload;

import okhttp3.MultipartBody;

/**
 * One part of a multipart upload.
 */
public abstract class Part {
    /**
     * The form field name this part is sent under.
     */
    public String name;

    /** Adds this part to the body being built. */
    public abstract void addTo(MultipartBody.Builder builder);
}
