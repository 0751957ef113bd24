package util;

import java.io.IOException;

/**
 * Reads an image header from a source, big-endian: one unsigned byte, an unsigned 16-bit value,
 * or skips bytes; reading past the end throws {@link EndOfFileException}.
 */
public interface ByteReader {
    /**
     * A short holds the full unsigned range 0..255.
     */
    short readByte() throws EndOfFileException;

    /**
     * Two bytes, high first: 0x12 then 0x34 gives 0x1234 (4660).
     */
    int readUInt16() throws EndOfFileException;

    /** Skips up to total bytes; gives how many were skipped (less at the end of the source). */
    long skip(long total) throws IOException;

    /** The source ended before the value was read. */
    final class EndOfFileException extends IOException {
        private static final long serialVersionUID = 1L;

        public EndOfFileException() {
            super("Unexpectedly reached end of a file");
        }
    }
}
