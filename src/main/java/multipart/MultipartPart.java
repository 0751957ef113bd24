package multipart;

import java.io.IOException;
import java.io.OutputStream;

import app.common.AdCacheManager;

/**
 * One part of a multipart request body: its length in bytes, and the writing of exactly that
 * many bytes (the part's headers and content) to the request stream.
 */
public interface MultipartPart {
    /**
     * Must equal the number of bytes writeTo emits, or the request body length is wrong.
     */
    int contentLength();

    void writeTo(OutputStream out, AdCacheManager buffer) throws IOException;
}
