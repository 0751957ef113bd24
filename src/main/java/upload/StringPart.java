package upload;

import okhttp3.MultipartBody;

/**
 * A text field of a multipart upload.
 */
public final class StringPart extends Part {
    public String value;

    public StringPart(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void addTo(MultipartBody.Builder builder) {
        // A null value is sent as an empty field, not left out.
        builder.addFormDataPart(name, value == null ? "" : value);
    }
}
