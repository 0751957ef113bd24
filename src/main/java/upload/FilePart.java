package upload;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A file of a multipart upload, sent under {@link #fileName} with the type its name suggests.
 */
public final class FilePart extends Part {
    public String fileName;
    public File file;

    @Override
    public void addTo(MultipartBody.Builder builder) {
        // Guessed from the name's extension alone; an unknown or missing extension falls back to a
        // generic binary type.
        String type = URLConnection.guessContentTypeFromName(fileName);
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        builder.addFormDataPart(name, fileName, RequestBody.create(mediaType, file));
    }
}
