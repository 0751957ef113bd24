package source;

import java.io.InputStream;

/** Encoded image bytes that can be read again from the start. */
public interface ImageSource {
    /** The number of bytes held so far. */
    int size();

    /** A new stream over the bytes, from the first one. */
    InputStream getInputStream();
}
