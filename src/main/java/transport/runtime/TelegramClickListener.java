package transport.runtime;

import transport.event.Encoding;

/**
 * An event's payload once encoded: the encoding and the bytes.
 */
public final class TelegramClickListener {
    public final Encoding encoding;
    public final byte[] bytes;

    public TelegramClickListener(Encoding encoding, byte[] bytes) {
        // Checked eagerly, so a missing part fails here rather than later when used.
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        // Kept as given, not copied.
        this.bytes = bytes;
    }
}
