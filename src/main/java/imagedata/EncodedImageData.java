/*
 * Holds an encoded image in a pooled buffer behind a CloseableRef and works out its metadata on
 * demand. parseMetadata matches the first 16 bytes against known signatures to find the format. It
 * then has BitmapFactory decode only the bounds to get the width, height and color space. Until
 * parsing, the format is AppImageFormat.ԩ and the size is -1 by -1. close releases the reference
 * through CloseableRef.closeSafely.
 */
package imagedata;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import com.facebook.imageformat.ImageHeaderSignatures;
import com.facebook.imageformat.KnownImageFormats;
import com.facebook.imageformat.AppImageFormat;

import java.io.Closeable;
import java.io.InputStream;

import memory.PooledOutputStream;
import refs.CloseableRef;

/**
 * An encoded (compressed) image held in a pooled buffer, with the format, size and color space
 * read from its header.
 */
public final class EncodedImageData implements Closeable {
    public final CloseableRef bufferRef;
    public AppImageFormat imageFormat = AppImageFormat.ԩ;
    public ColorSpace colorSpace;
    /**
     * -1 means unknown; the value stays -1 when the bounds cannot be decoded.
     */
    public int width = -1;
    public int height = -1;
    private boolean metadataParsed;

    public EncodedImageData(CloseableRef bufferRef) {
        this.bufferRef = bufferRef;
    }

    private PooledOutputStream.PooledBuffer buffer() {
        // A null reference, or a value that is not a PooledBuffer, gives null, and parsing then
        // keeps the defaults.
        Object value = bufferRef != null ? bufferRef.get() : null;
        return value instanceof PooledOutputStream.PooledBuffer ? (PooledOutputStream.PooledBuffer) value : null;
    }

    public void parseMetadataIfNeeded() {
        if (!metadataParsed) {
            parseMetadata();
        }
    }

    /** Reads the format from the header bytes, then the size and color space from the image. */
    public void parseMetadata() {
        // The flag is set before any work, so a parse that finds no buffer or fails is not retried
        // by parseMetadataIfNeeded.
        metadataParsed = true;
        PooledOutputStream.PooledBuffer buffer = buffer();
        if (buffer == null) {
            return;
        }
        // Sixteen bytes cover the furthest check, "WEBP" at offsets 8 to 11. Fewer may be read
        // from short data, and n carries the count actually read.
        byte[] header = new byte[16];
        int n = buffer.read(0, header, 0, header.length);
        imageFormat = formatOf(header, n);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded: no pixels are allocated, and the size is read from the
        // options afterward.
        options.inJustDecodeBounds = true;
        InputStream in = buffer.openStream();
        BitmapFactory.decodeStream(in, null, options);
        // Only positive bounds are kept, so a failed decode leaves the width and height as they
        // were.
        if (options.outWidth > 0 && options.outHeight > 0) {
            width = options.outWidth;
            height = options.outHeight;
        }
        // May be null when the decoder cannot tell the color space.
        colorSpace = options.outColorSpace;
    }

    private static boolean startsWith(byte[] data, int length, byte[] prefix, int at) {
        // Compares against the count actually read, not the array length. For example, with 10
        // bytes read and a 4-byte prefix at offset 8, 10 < 12 gives false, so unread zeros never
        // match.
        if (length < at + prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static AppImageFormat formatOf(byte[] header, int length) {
        if (startsWith(header, length, ImageHeaderSignatures.Ԩ, 0)) {
            return KnownImageFormats.Ϳ;
        }
        if (startsWith(header, length, ImageHeaderSignatures.Ԫ, 0)) {
            return KnownImageFormats.Ԩ;
        }
        // The first match wins, so the order of checks matters when signatures share a prefix.
        // This format has two accepted signatures.
        if (startsWith(header, length, ImageHeaderSignatures.Ԭ, 0) || startsWith(header, length, ImageHeaderSignatures.ԭ, 0)) {
            return KnownImageFormats.ԩ;
        }
        if (startsWith(header, length, ImageHeaderSignatures.Ԯ, 0)) {
            return KnownImageFormats.Ԫ;
        }
        // WebP needs "RIFF" at offset 0 and "WEBP" at offset 8; the four size bytes between them
        // are not checked.
        if (startsWith(header, length, "RIFF".getBytes(), 0) && startsWith(header, length, "WEBP".getBytes(), 8)) {
            return KnownImageFormats.Ԭ;
        }
        // An unrecognized header falls back to the same default format the field starts with.
        return AppImageFormat.ԩ;
    }

    @Override
    public void close() {
        CloseableRef.closeSafely(bufferRef);
    }
}
